/*
 * Keeps the idle rock going: when one idle rotation finishes, it clears the symbol's rotation
 * slot, picks a new target on the opposite side and re-applies the current state. If the state is
 * still IDLE, this starts the next swing, and the loop repeats until the state changes.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SymbolIdleListener implements IEntityModifierListener {
	
	final Symbol symbol;
	
	SymbolIdleListener(Symbol symbol) {
		this.symbol = symbol;
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
		handleFinished(pEntityModifier, pEntity);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
		handleStarted(pEntityModifier, pEntity);
	}
	
	public void handleStarted(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		// Nothing To Do
	}
	
	public void handleFinished(IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		// The slot must be null first, or both pickIdleTarget and the start methods would do
		// nothing.
		symbol.rotationModifier = null;
		
		// Idle -> Pick Next Idle Angle
		symbol.pickIdleTarget();
		symbol.applyState();
	}
	
}
