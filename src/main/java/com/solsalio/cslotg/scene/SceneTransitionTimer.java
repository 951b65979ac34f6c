/*
 * When its timer fires, it hides the table overlay, opens the scratch or branded minigame scene
 * according to the loader's scene type, and then hides the bonus game banner.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SceneTransitionTimer implements ITimerCallback {
	final TableScene scene;
	SceneTransitionTimer(TableScene scene) { this.scene = scene; }

	@Override
    public void onTimePassed(final TimerHandler pTimerHandler) {
        scene.hideOverlay();
        // Any loader type other than SCRATCH_MINIGAME leads to the branded minigame.
        if(scene.gameActivity.sceneManager.createMinigameLoader(true).sceneType == SceneType.SCRATCH_MINIGAME) {
        	scene.openScene(SceneType.SCRATCH_MINIGAME, true);
        } else {
        	scene.openScene(SceneType.BRANDED_MINIGAME, true);
        }
        scene.bonusGameBanner.hide();
    }
}
