/*
 * The timer runs this task on its own thread, so run posts the request to the activity's UI
 * thread, and getInterstitial is called there.
 */
package com.solsalio.cslotg.scene;

import java.util.TimerTask;

/**
 * Runs once, a while after a fullscreen ad was dismissed: gets the game's interstitial again, which
 * creates and loads one if there is none yet (e.g. it was skipped while offline).
 */
class AdReloadTask extends TimerTask {

	final AdListener listener;

	AdReloadTask(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.scene.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.scene.gameActivity.getInterstitial();
			}
		});
	}

}
