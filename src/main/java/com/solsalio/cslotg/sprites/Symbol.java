/*
 * Rocks an attached sprite with rotation modifiers chosen by SpriteState. IDLE swings back and
 * forth between random angles, MOVE tilts quickly to a set angle, and END turns back to zero.
 * setState first undoes the current state's modifier, then applyState starts the new one.
 * rotationModifier is a single slot: each start method runs only while it is null, and the
 * listeners are given the chance to clear it. Nothing animates until setSprite has supplied a
 * sprite.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.ease.EaseLinear;

public class Symbol extends PooledSprite {
	
	private Sprite sprite;
	
	private SpriteState state;
	
	private final float spinSpeed = 10;
	
	private EaseLinear linearEase = EaseLinear.getInstance();
	
	/**
	 * The one active rotation; null means a new state may start its animation.
	 */
	RotationModifier rotationModifier;
	
	IEntityModifierListener idleListener;
	IEntityModifierListener moveListener;
	IEntityModifierListener endListener;
	
	// Clockwise (true) Vs CounterClockwise (false) Rotation
	private boolean clockwise;
	
	// Specific Rotation Angle For 'Move' Animation 
	private float moveTargetAngle;
	
	// Idle Animation
	private float idleDuration;
	private float idleTargetAngle;

	public Symbol(String label) {
		super(label);
		
		state = SpriteState.IDLE;
		rotationModifier = null;
		
		idleListener = new SymbolIdleListener(this);
		moveListener = new ClearingModifierListener(this);
		endListener = new IdleStateModifierListener(this);
		
		// Default
		if(MathUtils.randomSign() == 1) { 
			// The starting swing direction is random.
			clockwise = true;
		} else { 
			clockwise = false;
		}
		
		moveTargetAngle = 0;
		idleDuration = MathUtils.random(1f, 3f);
		idleTargetAngle = MathUtils.random(0f, 10f);
	}
	
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	
	/**
	 * Undoes the current state's rotation before the new state is applied.
	 */
	public void setState(SpriteState state) {
		// Clear Any Previous Effects
		if(this.state == SpriteState.IDLE) {
			// Even re-entering the same state restarts its animation. Leaving IDLE or MOVE also
			// picks a fresh idle target.
			resetIdle();
		} else if(this.state == SpriteState.MOVE) {
			cancelMove();
		} else if(this.state == SpriteState.END) {
			cancelEnd();
		}
		
		this.state = state;
		
		applyState();
	}
	
	private void resetIdle() {
		// With no sprite there is nothing to unregister, but the slot is cleared anyway.
		if(sprite != null)
			sprite.unregisterEntityModifier(rotationModifier);
		rotationModifier = null;
		pickIdleTarget();
	}
	
	private void cancelMove() {
		// With no sprite the slot is left as it is.
		if(sprite == null)
			return;
		
		// Cancel The Move
		sprite.unregisterEntityModifier(rotationModifier);
		rotationModifier = null;
			
		// Restart The Idle
		pickIdleTarget();
	}
	
	private void cancelEnd() {
		if(sprite == null)
			return;
		
		// Cancel The End
		sprite.unregisterEntityModifier(rotationModifier);
		rotationModifier = null;
	}
	
	final void applyState() {
		// Until setSprite runs, state changes are recorded but no animation starts.
		if(sprite == null)
			return;
		
		switch(this.state) {
			case IDLE:
				startIdle();
				break;
			case MOVE:
				startMove();
				break;
			case END:
				startEnd();
			default:
				break;
		}
	}
	

	
	/**
	 * Flips the swing direction each time and picks an angle on the new side: after clockwise, the
	 * target is between -10 and 0. It does nothing while a rotation is active.
	 */
	final void pickIdleTarget() {
		if(rotationModifier == null) {
			if(clockwise) {
				clockwise = false;
				idleTargetAngle = MathUtils.random(-10f, 0f);
			} else {
				clockwise = true;
				idleTargetAngle = MathUtils.random(0f, 10f);
			}
			
			idleDuration = MathUtils.random(1f, 2f);
		}
	}
	
	private void startIdle() {
		if(rotationModifier == null) {
			// Rotates from the current angle, so swings join up with no jump.
			float currentAngle = sprite.getRotation();
			
			rotationModifier = new RotationModifier(
					idleDuration, currentAngle, idleTargetAngle, idleListener, linearEase);
			sprite.registerEntityModifier(rotationModifier);
		}
	}
	
	private void startMove() {
		if(rotationModifier == null) {
			float currentAngle = sprite.getRotation();
			rotationModifier = new RotationModifier(
					0.166f, currentAngle, moveTargetAngle, moveListener, linearEase);
			sprite.registerEntityModifier(rotationModifier);
			
			// The 0.166 s tilt runs toward moveTargetAngle, which ReelStrip sets before switching
			// to MOVE.
			sprite.setRotation(moveTargetAngle);
		}
	}
	
	private void startEnd() {
		if(rotationModifier == null) {
			float currentAngle = sprite.getRotation();
			rotationModifier = new RotationModifier(
					0.2f, currentAngle, 0, endListener, linearEase);
			sprite.registerEntityModifier(rotationModifier);
		}
	}
	
	public void setMoveAngle(float angle) {
		this.moveTargetAngle = angle;
	}
	
	public SpriteState getState() {
		return this.state;
	}
	
	public void attachLabel(Text label) {
		// Centers the label horizontally on the sprite and sets it a little above the middle; a
		// 200-wide sprite and an 80-wide label give x 60. It needs setSprite to have run.
		label.setPosition((sprite.getWidth() / 2) - (label.getWidth() / 2), (sprite.getHeight() / 2) - (5  * StaticInfo.RATIO_HEIGHT));
		sprite.attachChild(label);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Pooled instances reset their index to 0 when recycled.
		setIndex(0);
	}
	
}
