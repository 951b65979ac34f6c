/*
 * Receives the finish of every symbol move modifier that ReelStrip creates. Because each symbol
 * has its own modifier, a single move calls it once per symbol. Each call reopens the strip's
 * moveModifier gate, clears animating, recounts the hidden symbols and asks the owner to refresh
 * its arrows.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class StripListener implements IEntityModifierListener {
	
	final ReelStrip strip;
	
	StripListener(ReelStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		handleFinished(pEntityModifier, pEntity);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		handleStarted(pEntityModifier, pEntity);
	}
	
	public void handleStarted(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		// Nothing To Do
	}
	
	public void handleFinished(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		// Clearing the gate lets the next animateSymbols or flingSymbols call proceed.
		strip.moveModifier = null;
		strip.animating = false;

		strip.updateHiddenCount();
		
		strip.owner.updateArrows();
	}

}
