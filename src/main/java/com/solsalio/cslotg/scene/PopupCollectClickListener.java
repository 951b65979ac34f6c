package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class PopupCollectClickListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	
	final TableScene scene;
	final PopupDialog popup;
	
	PopupCollectClickListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// hideOverlay and openStore run at once, before the popup starts its hide animation.
		scene.hideOverlay();
		scene.openStore();

		popup.hide();
	}
	
}
