/*
 * Pooled sprite whose only additions are returning to frame 0 on reset and an update override that
 * just delegates to the superclass.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PooledSprite;

public class SimpleSprite extends PooledSprite {
	
	public SimpleSprite(final String pName) {
		super(pName);
	}
		
	/**
	 * Resets the sprite and returns it to frame 0.
	 */
	@Override
	public void resetAnimation() {
		super.resetAnimation();
		this.setFrame(0);
	}
	
    @Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
}
