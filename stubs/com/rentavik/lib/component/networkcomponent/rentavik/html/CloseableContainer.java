// Stand-in for the Rentavik ad SDK (no registry serves it): the view that holds a shown ad. Its
// close listener takes it out of its parent. Nothing is drawn; no ad ever fills one here.
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CloseableContainer extends FrameLayout {
	private final View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (getParent() instanceof ViewGroup) {
				((ViewGroup) getParent()).removeView(CloseableContainer.this);
			}
		}
	};

	public CloseableContainer(Context context) {
		super(context);
	}

	public View.OnClickListener getCloseClickListener() {
		return closeClickListener;
	}
}
