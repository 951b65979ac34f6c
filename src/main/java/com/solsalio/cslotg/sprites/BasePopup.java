/*
 * Base for popups built as pooled sprites: each reset returns the sprite to frame 0, and
 * subclasses fill in their content through initPopup.
 */
package com.solsalio.cslotg.sprites;

import android.app.Activity;

import com.solsalio.ui.PooledSprite;

import org.andengine.engine.Engine;

public class BasePopup extends PooledSprite {

	public BasePopup(String pPath)
	{
		super(pPath);
	}
	
	@Override
	public void initialize() {
		super.initialize();
		setFrame(0);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Does nothing here; subclasses override it to build their texts and buttons from the frame's
	 * reference elements.
	 */
	public void initPopup(final Engine engine, final Activity activity, String others, String lang) {
		
	}
}
