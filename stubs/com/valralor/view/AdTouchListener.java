// Stand-in for the HTML ad view SDK's AdTouchListener (com.valralor.view; only its subclass is in
// the tree): a tap with the given number of fingers on the ad dismisses its dialog.
package com.valralor.view;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
	private final JtAdDialog dialog;
	private final JtAdView adView;
	private final int numberOfFingers;
	private int fingersDown;

	AdTouchListener(JtAdDialog dialog, JtAdView adView, int numberOfFingers) {
		this.dialog = dialog;
		this.adView = adView;
		this.numberOfFingers = numberOfFingers;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				fingersDown = Math.max(fingersDown, event.getPointerCount());
				break;
			case MotionEvent.ACTION_UP:
				boolean tapped = fingersDown >= numberOfFingers;
				fingersDown = 0;
				if (tapped && v == adView) {
					dialog.dismiss(true);
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				fingersDown = 0;
				break;
		}
		return false;
	}
}
