/*
 * First link of the scratch animation chain. showScratchEffect creates the sprite hidden, so it is
 * made visible when forwardMove starts. When that move ends, reverseMove is registered on the same
 * sprite.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class FirstStepListener implements IEntityModifierListener
{
	FirstStepListener(final ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
		this.showSprite(pModifier, pItem);
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	{
			this.startReturnMove(pModifier, pItem);
	}
	
	public void showSprite(IModifier<IEntity> pModifier, IEntity pItem)
	{
		scene.scratchSprite.setVisible(true);
	}
	
	/**
	 * reverseMove is built in the same animateEffect call as forwardMove, so it already exists
	 * when this runs.
	 */
	public void startReturnMove(IModifier<IEntity> pModifier,  IEntity pItem)
	{
		//start return move
		scene.scratchSprite.registerEntityModifier(scene.reverseMove); 
	}
}
