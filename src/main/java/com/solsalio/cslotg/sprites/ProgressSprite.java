/*
 * Pooled sprite that shows a percentage as an offset: setProgress stores the value, and the next
 * update passes progress / 100 to setOffset, so 40 becomes 0.4.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PooledSprite;

public class ProgressSprite extends PooledSprite {
	
	private float fraction;
	private int progress;
	private int lastProgress;
	
	public ProgressSprite(final String pName) {
		super(pName);
		setFractional(false);
		fraction = 0;
		progress = 0;
		// -1 differs from the initial progress of 0, so the first update always applies an offset.
		lastProgress = -1;
	}

	public void setProgress(int pProgress) {
		// Only values strictly between 0 and 100 are stored; 0, 100 and anything outside that
		// range leave the previous progress in place.
		if(pProgress > 0 && pProgress < 100) {
			this.progress = pProgress;
		}
	}
	
	@Override
	public void resetAnimation() {
		super.resetAnimation();
		this.setFrame(0);
	}
	
    @Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
    	// The superclass update is skipped entirely on frames where progress has not changed.
    	if(progress!=lastProgress) {
    		super.onManagedUpdate(pSecondsElapsed);
    		setOffset((float)progress/100.0f);
    		lastProgress = progress;
    	}
	}

	public int getProgress() {
		return progress;
	}
	
}
