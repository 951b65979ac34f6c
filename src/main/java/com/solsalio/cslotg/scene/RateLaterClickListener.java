/*
 * Later button on the rate prompt: it hides the popup and sets the next rate display time to three
 * days from now.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class RateLaterClickListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	RateLaterClickListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();
		// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int.
		scene.gameActivity.application.storage.setNextRateDisplayTime(System.currentTimeMillis() + (3 * 24 * 60 * 60 * 1000));

	}
}
