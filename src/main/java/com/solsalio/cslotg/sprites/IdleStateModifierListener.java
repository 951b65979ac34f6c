package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Puts its symbol back into IDLE when the modifier finishes; start events are ignored.
 */
class IdleStateModifierListener implements IEntityModifier.IEntityModifierListener {

	final Symbol sprite;
	IdleStateModifierListener(Symbol sprite)
	{
		this.sprite = sprite;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
		handleStart(arg0, arg1);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		handleFinish(arg0, arg1);
	}
	
	public void handleStart(IModifier<IEntity> arg0, IEntity arg1)
	{
		
	}
	
	public void handleFinish(IModifier<IEntity> arg0, IEntity arg1)
	{
		sprite.setState(SpriteState.IDLE);
	}

}
