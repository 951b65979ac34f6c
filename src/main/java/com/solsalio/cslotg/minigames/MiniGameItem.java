/*
 * A minigame sprite driven by the named animation states init, disabled, selectable, selected and
 * processed. validateStates registers the item as its own state listener and logs each missing
 * state or transition. initialize selects every entity's animation, then sets selectable and init.
 * Touches are ignored until setStateLocked unlocks them. After that they either show disabled or
 * deliver clicks to the listener and return the item to selectable. setStateLocked clears done and
 * applyState sets it, so isDone tells whether applyState has run since the last locked state
 * change.
 */
package com.solsalio.cslotg.minigames;

import com.solsalio.f.spriter.Entity;
import com.solsalio.ui.BaseSprite;
import com.solsalio.ui.StateListener;

import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.ISprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.debug.Debug;

public class MiniGameItem extends BaseSprite implements StateListener, IButton,
		ISprite {
	// ===========================================================
	// Constants
	// ===========================================================

	public static String stateInit = "init";
	public static String stateDisabled = "disabled";
	public static String stateSelectable = "selectable";
	public static String stateSelected = "selected";
	public static String stateProcessed = "processed";
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean enabled = true;

	private IButton.OnClickListener onClickListener;

	private boolean clickOnDown = false;
	private boolean clickOutside = false;

	/**
	 * Starts locked, so onAreaTouched ignores touches until setStateLocked is called with false.
	 */
	private boolean touchLocked = true;
	/**
	 * Cleared by setStateLocked, set by applyState.
	 */
	private boolean done = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MiniGameItem() {
		super();
	}

	public MiniGameItem(String animationFileHash) {
		super(animationFileHash);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void validateStates() {
		// Registers the item as a listener of its own state changes.
		addStateListener(this);

		// Each missing state or transition is only logged; validation never throws or stops early.
		if (!hasState(stateInit)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing state " + stateInit);
		}
		if (!hasState(stateDisabled)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing state " + stateDisabled);
		}
		if (!hasState(stateSelectable)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing state " + stateSelectable);
		}
		if (!hasState(stateSelected)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing state " + stateSelected);
		}

		if (!hasState(stateProcessed)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing state " + stateProcessed);
		}

		if (!hasTransition(stateInit, stateSelectable)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing Transition " + stateInit + stateSelectable);
		}

		if (!hasTransition(stateSelectable, stateSelected)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing Transition " + stateSelectable
					+ stateSelected);
		}

		if (!hasTransition(stateSelectable, stateProcessed)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing Transition " + stateSelectable
					+ stateProcessed);
		}

		if (!hasTransition(stateSelected, stateProcessed)) {
			Debug.e("MiniGameItem:" + getAnimationName()
					+ "missing Transition " + stateSelected + stateProcessed);
		}
	}

	@Override
	public void initialize() {
		// Each entity is selected under its own name and index before any state is set.
		int mCount = getEntities().size();
		for (int i = 0; i < mCount; i++) {
			Entity entity = getEntities().get(i);
			selectEntity(entity.getName(), entity.getIndex());
		}

		// Sets selectable and refreshes before switching to init; true is passed as replaceAll, as
		// in setStateLocked.
		setState(stateSelectable, true);
		refresh();
		setState(stateInit, true);
	}

	@Override
	public void reset() {

	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Returning false while locked leaves the touch unhandled by this area.
		if (touchLocked) {
			return false;
		}

		// If disabled we don't react any more.
		if (!this.isEnabled()) {

			// A disabled item consumes the touch and shows the disabled state with replaceAll
			// false.
			setState(stateDisabled, false);
			return true;
		}

		if (pSceneTouchEvent.isActionDown()) {

			if (this.clickOnDown && this.onClickListener != null) {

				this.onClickListener.onClick(this, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		} else {
			// A cancel, or any non-down event outside the shape, counts as leaving the item: the
			// listener hears of it only when clickOutside is set, and the item returns to
			// selectable.
			if (pSceneTouchEvent.isActionCancel()
					|| !contains(pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY())) {
				if (this.clickOutside && this.onClickListener != null) {
					this.onClickListener.onClick(this, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
				setState(stateSelectable, true);
			} else if (pSceneTouchEvent.isActionUp()) {
				// Only an up event inside the shape fires a click; a move inside changes nothing.
				if (this.onClickListener != null) {
					fireClick(this.onClickListener, this, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
				setState(stateSelectable, true);
			}
		}

		// Every unlocked touch is consumed.
		return true;
	}

	@Override
	public void setOnClickListener(final IButton.OnClickListener pOnClickListener) {
		this.onClickListener = pOnClickListener;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Sets the touch lock and clears done before changing state, so isDone turns true only once
	 * applyState runs for the new state.
	 */
	public void setStateLocked(String stateName, boolean replaceAll, boolean toLock) {
		touchLocked = toLock;
		done = false;
		setState(stateName, replaceAll);
	}

	@Override
	public boolean contains(float pX, float pY) {

		// With a collision shape, the point is offset by the base position and tested against that
		// shape; otherwise the sprite's own bounds decide.
		if (getCollisionShape() != null)
			return RectangularShapeCollisionChecker.checkContains(getCollisionShape(),
					getBaseX() + pX, getBaseY() + pY);
		return super.contains(pX, pY);
	}


	@Override
	public void applyState() {
		done = true;
	}


	public boolean isDone() {
		return done;
	}

}
