package com.solsalio.cslotg.scene;

import com.rentavik.lib.conveniencelayer.RentavikInterstitial;

class InterstitialAdRunnable implements Runnable {
	
	final BaseScene scene;
	
	InterstitialAdRunnable(BaseScene scene){
		this.scene = scene;
	}
	
	@Override
	public void run() {

		// Shows a cached interstitial only after at least one spin and when an ad is due.
		// The next display time is saved before showAd.
		if (scene.app.storage.getTotalNumOfSpins() >= 1){

			if(scene.app.isAdReady()){

				final RentavikInterstitial interstitial = scene.gameActivity.getInterstitial();

				if(interstitial!= null && interstitial.hasCachedAd()){

					scene.app.eventTracker.trackFullscreenAd();
					scene.app.storage.setNextAdDisplayTime(scene.app.getNextAdTimeMillis());
					scene.app.storage.save();
					interstitial.showAd();								

				}
			}
		}

	}

}
