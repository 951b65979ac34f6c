/*
 * Delay-modifier listener that starts a timer and slides it on screen. When the delay ends, it
 * sets the owner's remaining milliseconds, makes the owner and its label visible, marks it running
 * and starts the slide-in.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class TimerShowListener implements IEntityModifierListener
{
	final TimerSprite owner;
	final long millis;

	TimerShowListener(TimerSprite owner, long millis)
	{
		this.owner = owner;
		this.millis = millis;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}
	
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) 
	{		
		owner.setRemainingMillis(millis);
		owner.setVisible(true);
		owner.timeLabel.setVisible(true);
		owner.running = true;
		owner.slideIn();
	}
}
