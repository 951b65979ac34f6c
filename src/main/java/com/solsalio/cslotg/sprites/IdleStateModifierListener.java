/*
 * Puts the Symbol it holds back into the IDLE state once a modifier finishes; nothing happens when
 * the modifier starts. Attach it to a move-type modifier so the symbol goes idle on completion.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class IdleStateModifierListener implements IEntityModifier.IEntityModifierListener {

	final Symbol sprite;
	IdleStateModifierListener(Symbol sprite)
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
		// Runs each time the modifier finishes, so a modifier that repeats sets IDLE again on each
		// finish.
		sprite.setState(SpriteState.IDLE);
	}

}
