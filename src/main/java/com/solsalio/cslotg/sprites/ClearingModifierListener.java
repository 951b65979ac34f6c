/*
 * Listens to a rotation modifier on a Symbol and does its work only when the modifier finishes: it
 * drops the symbol's reference to that modifier, then asks the symbol for a new idle target. The
 * start callback is routed to an empty hook.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Clears the symbol's finished rotation modifier and lets it pick its next idle target.
 *
 */
class ClearingModifierListener implements IEntityModifier.IEntityModifierListener {

	final Symbol sprite;
	
	
	ClearingModifierListener(Symbol sprite)
	{
		this.sprite = sprite;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		handleStart(pModifier, pItem);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		handleFinish(pModifier, pItem);
	}
	
	public void handleStart(IModifier<IEntity> pModifier, IEntity pItem)
	{
		
	}
	
	public void handleFinish(IModifier<IEntity> pModifier, IEntity pItem)
	{		
		sprite.rotationModifier = null;
		sprite.pickIdleTarget();
	}

}
