/*
 * Second link of the scratch animation chain. When reverseMove finishes, it registers
 * secondForwardMove on the scratch sprite, and the started hook does nothing. Both moves come from
 * the same animateEffect call, so they belong to the current scratch.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SecondStepListener implements IEntityModifierListener
{
	SecondStepListener(ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		this.onStepStarted(pModifier, pItem);
	}

	public void onStepStarted(IModifier<IEntity> pModifier, IEntity pItem)
	{
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	{
		this.startNextMove(pModifier, pItem);
	}
	
	public void startNextMove(IModifier<IEntity> pModifier,  IEntity pItem)
	{
		scene.scratchSprite.registerEntityModifier(scene.secondForwardMove); 
	}
}
