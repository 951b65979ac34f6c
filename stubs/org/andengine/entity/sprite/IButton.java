// Stand-in for AndEngine (no registry serves it; this type is from the game's engine fork): a
// touchable entity that reports clicks to a listener. The engine itself never calls onClick; the
// implementing classes do, from their own onAreaTouched.
package org.andengine.entity.sprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IButton extends IEntity, ITouchArea {

	public void setOnClickListener(final IButton.OnClickListener pOnClickListener);

	public static interface OnClickListener {

		public void onClick(final IButton pButton, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}
}
