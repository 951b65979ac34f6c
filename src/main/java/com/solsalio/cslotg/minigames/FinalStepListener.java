/*
 * Last link of the four-step scratch animation. When secondReverseMove finishes, it hides the
 * scratch sprite, stops the spark system spawning, reveals a drawn prize in the selected cell and
 * refreshes the score, then lets touches scratch again.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class FinalStepListener implements IEntityModifierListener
{
	FinalStepListener(ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		this.onFinalStarted(pModifier, pItem);
	}
	
	public void onFinalStarted(IModifier<IEntity> pModifier, IEntity pItem)
	{
		
	}
	
	public void finishStep(IModifier<IEntity> pModifier,  IEntity pItem)
	{
		scene.scratchSprite.setVisible(false);
		scene.particles.setParticlesSpawnEnabled(false);
		// pickPrize runs before the score text is set, so the shown total already includes the
		// prize just drawn; a value of 0 makes showValue start the win sequence instead.
		scene.selectedCell.showValue(scene.pickPrize());
		scene.scoreText.setText(scene.app.formatMoney(scene.pendingCount));

		if(scene.phase == ScratchPhase.Scratch)
		{
			scene.phase = ScratchPhase.Idle;
		}		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	{
		this.finishStep(pModifier, pItem);
	}
}
