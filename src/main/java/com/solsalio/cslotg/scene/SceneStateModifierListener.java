/*
 * Modifier listener bound to one event type: when its modifier finishes, it reports the end of
 * that event to its BonusEventManager through finishEvent; the start callback does nothing.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

class SceneStateModifierListener implements org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener {
	/**
	 * Fixed at construction, so each listener instance reports exactly one event type.
	 */
	final EventType eventType;
	final BonusEventManager owner;
	
	SceneStateModifierListener(BonusEventManager owner, EventType eventType) {
		this.owner = owner;
		this.eventType = eventType;
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		handleFinish(arg0, arg1);
	}
	@Override
	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
		handleStart(arg0, arg1);
	}
	
	public void handleStart(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {}
	public void handleFinish(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		owner.finishEvent(eventType);
	}
}
