package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

class PopupDelayedCollectModifierListener implements org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener {
	final PopupDelayedCollectListener parent;
	
	PopupDelayedCollectModifierListener(PopupDelayedCollectListener parent) {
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
	/**
	 * Runs when the delay, equal to the popup's hide duration, ends. hideOverlay and
	 * showBonusBanner therefore run only after the popup has animated away.
	 */
	public void handleFinish(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		parent.scene.hideOverlay();
		parent.scene.showBonusBanner();
	}

}
