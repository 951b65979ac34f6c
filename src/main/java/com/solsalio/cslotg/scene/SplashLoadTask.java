/*
 * Switches the splash to the MAIN scene. SplashScene submits this task to the application executor
 * on its first frame.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

class SplashLoadTask implements Runnable {
	final SplashScene owner;

	SplashLoadTask(SplashScene owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		owner.swapScene(SceneType.MAIN, false);
	}
}
