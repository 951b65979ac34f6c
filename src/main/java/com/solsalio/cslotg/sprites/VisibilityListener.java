/*
 * Delay-modifier listener that sets the owner and its label to the stored visibility when the
 * delay ends and stops the countdown. running is cleared both when showing and when hiding, so
 * counting resumes only after a later start.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class VisibilityListener implements IEntityModifierListener
{
	final TimerSprite owner;
	final boolean visible;
	
	VisibilityListener(TimerSprite owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}
	
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) { 
		owner.timeLabel.setVisible(visible);
		owner.setVisible(visible);
		owner.running = false;
	}
	
}
