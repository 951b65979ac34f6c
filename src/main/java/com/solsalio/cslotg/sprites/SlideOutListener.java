/*
 * Modifier listener that tells its owning TimerSprite to slide out to the hidden X position when
 * the watched delay modifier finishes; its start callback does nothing.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SlideOutListener implements IEntityModifierListener
{
	final TimerSprite owner;
	
	SlideOutListener(TimerSprite owner) 
	{
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}
	
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) { 
		owner.slideOut();
	}
}
