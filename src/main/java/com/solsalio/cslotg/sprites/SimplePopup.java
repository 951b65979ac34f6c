package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PooledSprite;

/**
 * Pooled sprite with no extra content that is reset to frame 0 on each initialize.
 */
public class SimplePopup extends PooledSprite {

	public SimplePopup(String pPath) {
		super(pPath);
	}
	
	@Override
	public void initialize() {
		super.initialize();
		setFrame(0);
		
		
	}

}
