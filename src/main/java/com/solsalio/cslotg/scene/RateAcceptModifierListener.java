package com.solsalio.cslotg.scene;

import android.content.Intent;
import android.net.Uri;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

class RateAcceptModifierListener implements org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener {
	final RateAcceptDelayListener parent;

	RateAcceptModifierListener(RateAcceptDelayListener parent) {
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
		// Opens the store listing through a market: URI built from this app's own package name.
		parent.scene.gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parent.scene.gameActivity.getPackageName())));
		// The flag is set first, so the save below writes it.
		parent.scene.gameActivity.application.storage.setRateGamePopupDisplayed(true);
		parent.scene.app.storage.saveRuntimeStorage();
		BaseScene.sharedInstance.refreshBalance();
	}

}
