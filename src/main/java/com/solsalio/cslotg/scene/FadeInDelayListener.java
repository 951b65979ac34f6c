/*
 * First step of the flash-sprite chain: when the modifier it listens to finishes, it registers a
 * 1.5-second delay on the flash sprite, and the end of that delay makes FadeInAlphaListener fade
 * the sprite out.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.util.modifier.IModifier;

class FadeInDelayListener implements org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener {
	final TableScene scene;

	FadeInDelayListener(TableScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		handleFinish(arg0, arg1);
	}
	@Override
	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
		handleStart(arg0, arg1);
	}
	
	/**
	 * Nothing happens when the watched modifier starts.
	 */
	public void handleStart(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {}
	public void handleFinish(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		final DelayModifier dm = new DelayModifier(1.5f, new FadeInAlphaListener(this));
		scene.flashSprite.registerEntityModifier(dm);
	}
}
