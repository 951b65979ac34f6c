/*
 * Quit button handler: it hides the overlay, stops the reel spin state and the core engine, starts
 * the popup's hide, clears bonusFinished and closes the current scene, in that order.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.Utils;

import org.andengine.entity.sprite.IButton;

class QuitClickListener implements IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	QuitClickListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		scene.hideOverlay();
		scene.app.storage.getReelSpinState().stop();
		Utils.getCoreEngineInstance().onStop();
		popup.hide();
		scene.bonusFinished = false;
		scene.closeCurrentScene();
	}
}
