package com.solsalio.cslotg.scene;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.IButton;

class PopupDelayedCloseListener implements org.andengine.entity.sprite.IButton.OnClickListener {
	final TableScene scene;
	final PopupDialog popup;
	
	PopupDelayedCloseListener(TableScene scene, PopupDialog popup) {
		this.scene = scene;
		this.popup = popup;
	}
	
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		popup.hide();
		// The delay equals the hide animation length, so showBonusBanner runs only after the popup
		// has finished shrinking and fading.
		float d = popup.getHideDuration();
		
		DelayModifier delay = new DelayModifier(d, new PopupDelayedCloseModifierListener(this)); 
		delay.setAutoUnregisterWhenFinished(true);
		scene.registerEntityModifier(delay);
	}
}
