/*
 * Second step of the flash-sprite chain: when the 1.5-second delay registered by
 * FadeInDelayListener ends, it registers a one-second alpha modifier that fades the scene's flash
 * sprite from opaque to transparent.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.util.modifier.IModifier;

class FadeInAlphaListener implements org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener {
	final FadeInDelayListener parent;

	FadeInAlphaListener(FadeInDelayListener parent) {
		this.parent = parent;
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
		// This modifier has no listener, so the chain stops after this fade.
		final AlphaModifier am = new AlphaModifier(1f, 1, 0);
		parent.scene.flashSprite.registerEntityModifier(am);
	}
}
