/*
 * Touch handling is a small press state machine. A down arms the press; a cancel or a move outside
 * disarms it; an up inside while armed flips checked, sets the matching frame and then notifies
 * the listener.
 */
package com.solsalio.entity;

import com.solsalio.ui.PooledSprite;

import org.andengine.entity.sprite.IButton;
import org.andengine.input.touch.TouchEvent;

/**
 * On/off switch of kind "switcher": animation 0 shows it off, animation 1 on. A tap (down, then
 * up on the switch) turns it over before the click listener hears of it, so the listener reads
 * the new state. It takes no touches until setTouchable(true).
 */
public class SwitcherEntity extends PooledSprite implements IButton {

	static final int FRAME_OFF = 0;
	static final int FRAME_ON = 1;

	private OnClickListener clickListener;
	private boolean checked;
	private boolean touchable;
	private boolean pressed;

	public SwitcherEntity(String codename) {
		super(codename);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setFrame(checked ? FRAME_ON : FRAME_OFF);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
		// Disabling touch during a press drops that press, so a later up cannot toggle the switch.
		if (!touchable)
			pressed = false;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!touchable)
			return false;
		if (pSceneTouchEvent.isActionDown()) {
			pressed = true;
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			pressed = false;
		} else if (pSceneTouchEvent.isActionUp() && pressed) {
			pressed = false;
			setChecked(!checked);
			if (clickListener != null)
				clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Every touch is consumed while the switch is touchable, including touches that change
		// nothing.
		return true;
	}
}
