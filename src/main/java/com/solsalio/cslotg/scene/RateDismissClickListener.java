/*
 * Dismiss button on the rate prompt: it starts hiding the popup and calls the storage's
 * dismissRateMeUntilNextUpdate.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class RateDismissClickListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	RateDismissClickListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();
		scene.gameActivity.application.storage.dismissRateMeUntilNextUpdate();

	}

}
