/*
 * Turns touch events into click callbacks and switches the shown state between idle, pressed and
 * disabled. A normal click needs a down that sets the pressed state, then an up while that state
 * (or "idle-pressed") is still shown. Cancelling or leaving the area resets the button to idle
 * first. Options can fire the click on down or on leaving instead, an input lock swallows every
 * touch, and a delay turns each click check into a shared cooldown window.
 */
package com.solsalio.ui;

import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.IButton.OnClickListener;
import org.andengine.entity.sprite.ISprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;

import com.solsalio.f.spriter.Entity;
import com.solsalio.cslotg.sprites.ButtonSprite;

public class ClickButton extends BaseSprite implements IButton, ISprite {

	/**
	 * These names are compared with the current entity's name to decide clicks and visuals.
	 */
	public static String STATE_IDLE = "idle";
	public static String STATE_PRESSED = "pressed";
	public static String STATE_DISABLED = "disabled";
	
	private OnClickListener clickListener;
	private boolean enabled = true;
	
	private int clickDelay = 0;

	/**
	 * Wall-clock milliseconds until which clicks are suppressed; it starts at 0, so the first
	 * check opens a window.
	 */
	private long cooldownEnd = 0;
	private boolean clickOnDown = false;
	private boolean clickOnOutside = false;
	boolean touchActive = false;
	boolean touchCancelled = false;
	private boolean inputLocked = false;
	
	public ClickButton() {
		super();
	}
	
	public ClickButton(String name) {
		super(name);
	}

	

	public void setClickDelay(int clickDelay) {
		this.clickDelay = clickDelay;
	}

	@Override
	public void initialize() {

		for (int i = 0, n = getEntities().size(); i < n; i++) {
			Entity entity = getEntities().get(i);
			selectEntity(entity.getName(), entity.getIndex());
		}

		// The starting state follows enabled, so a button disabled before initialize starts
		// disabled.
		if (enabled)
			setState(ButtonSprite.STATE_IDLE, true);
		else
			setState(ButtonSprite.STATE_DISABLED, true);

		refresh();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A locked button still consumes the touch but changes no state.
		if (inputLocked)
			return true;

		if (!isEnabled()) {
			setState(STATE_DISABLED, false);
		} else if (pSceneTouchEvent.isActionDown()) {
			// Unlike the else branch, this path does not set the pressed state, and the up branch
			// needs that state before it fires.
			if (clickOnDown) {
				// isInCooldown starts a cooldown window when called outside one, so checking it has
				// a side effect.
				if (clickListener != null && !isInCooldown()) {
					clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			} else {
				setState(STATE_PRESSED, false);
			}
		} else if (pSceneTouchEvent.isActionCancel() || (!contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))) {
			// Pointer dah keluar dari area.
			if (clickOnOutside && clickListener != null && !isInCooldown()) {
				clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			// Leaving the pressed state here means a later up over the button no longer fires a
			// click.
			setState(STATE_IDLE, false);
		} else if (pSceneTouchEvent.isActionUp()) {
			if (getCurrentEntity().getName().equals(STATE_PRESSED) || getCurrentEntity().getName().equals("idle-pressed")) {
				if (clickListener != null)
					fireClick(isInCooldown() ? null : clickListener, this, pTouchAreaLocalX, pTouchAreaLocalY);
				setState(STATE_IDLE, false);
			}
		}
		// Every touch is reported as handled, including disabled ones.
		return true;
	}

	/**
	 * A call outside the cooldown window returns false and starts a new window. With delay 500
	 * and a call at t=1000, calls before 1500 return true and the next call after starts over.
	 */
	private boolean isInCooldown() {
		// A delay of 0 or less turns the cooldown off.
		if (clickDelay > 0) {
			if (System.currentTimeMillis() >= cooldownEnd) {
				cooldownEnd = System.currentTimeMillis() + clickDelay;
			} else {
				if (System.currentTimeMillis() < cooldownEnd)
					return true;
			}
		}
		return false;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		// Enabling only leaves the disabled state; any other current state is kept.
		if (enabled && getCurrentEntity().getName().equals(STATE_DISABLED)) {
			setState(STATE_IDLE, false);
		} else if (!enabled) {
			setState(STATE_DISABLED, false);
		}

	}

	@Override
	public boolean contains(float pX, float pY) {
		// With a collision shape, the point is shifted by the base offset before the shape test;
		// otherwise the inherited bounds check is used.
		return (getCollisionShape() != null) ? RectangularShapeCollisionChecker.checkContains(getCollisionShape(), pX + getBaseX(), pY + getBaseY()) : super.contains(pX, pY);
	}

	public void setClickOnOutside(boolean clickOnOutside) {
		this.clickOnOutside = clickOnOutside;
	}

	public void setInputLocked(boolean inputLocked) {
		this.inputLocked = inputLocked;
	}
	
}
