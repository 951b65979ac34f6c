/*
 * Third link of the scratch animation chain. When secondForwardMove finishes, it registers
 * secondReverseMove, whose FinalStepListener reveals the prize. The started hook does nothing, and
 * the listener keeps no state besides the game it reads moves from.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ThirdStepListener implements IEntityModifierListener
{
	ThirdStepListener(ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		this.onReturnStarted(pModifier, pItem);
	}

	public void onReturnStarted(IModifier<IEntity> pModifier, IEntity pItem)
	{
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	{
		this.startFinalMove(pModifier, pItem);
	}
	
	public void startFinalMove(IModifier<IEntity> pModifier,  IEntity pItem)
	{
		scene.scratchSprite.registerEntityModifier(scene.secondReverseMove); 
	}
}
