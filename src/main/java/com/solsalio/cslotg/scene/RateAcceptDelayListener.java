/*
 * Accept button on the rate prompt: it starts hiding the popup and registers a delay of the same
 * length on the scene, after which RateAcceptModifierListener opens the store page and records the
 * choice.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.IButton;

class RateAcceptDelayListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	RateAcceptDelayListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();
		float d = popup.getHideDuration();
		
		DelayModifier delay = new DelayModifier(d, new RateAcceptModifierListener(this)); 
		delay.setAutoUnregisterWhenFinished(true);
		scene.registerEntityModifier(delay);
	}
	

}
