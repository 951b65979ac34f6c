/*
 * Close button handler that only starts the popup's hide animation; unlike the collect and delayed
 * listeners, it runs no scene action.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class PopupCloseClickListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	PopupCloseClickListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();

	}
}
