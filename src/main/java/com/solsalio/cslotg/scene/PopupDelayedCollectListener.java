/*
 * Collect button handler that starts hiding the popup and registers on the scene a delay as long
 * as the hide animation, after which PopupDelayedCollectModifierListener hides the overlay and
 * shows the bonus banner.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.IButton;

class PopupDelayedCollectListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	PopupDelayedCollectListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();
		
		float d = popup.getHideDuration();
		
		DelayModifier delay = new DelayModifier(d, new PopupDelayedCollectModifierListener(this)); 
		delay.setAutoUnregisterWhenFinished(true);
		scene.registerEntityModifier(delay);
	}
}
