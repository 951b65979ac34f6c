/*
 * Runnable that shows the lobby as the MAIN scene, then registers its buttons and carousel for
 * touch, runs the storage table adjustments before refreshing unlock state, lays out the carousel,
 * and consumes any pending purchase URI.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

/**
 * Finishes lobby setup on the active scene; the bonus timer badge is created as the last step.
 */
class MainSetupTask implements Runnable {
    final LobbyScene scene;

    MainSetupTask(LobbyScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        BaseScene.sharedInstance.show(scene, SceneType.MAIN);
        BaseScene.sharedInstance.updateXp();
        scene.registerButton(scene.prevButton);
        scene.registerButton(scene.nextButton);
        scene.registerButton(scene.bonusButton);
        scene.registerButton(scene.facebookButton);
        scene.registerButton(scene.fanpageButton);
        scene.registerTouchArea(scene.tableCarousel);
        scene.updateBonusTimer();
        scene.app.storage.adjustUnlockTables();
        scene.app.storage.adjustDownloadedTables();
        scene.refreshUnlockState();
        // Downloads start only when no table is current, and a ready hot download is finished
        // right after.
        if (scene.app.getCurrentTable() == null) {
            scene.startDownloadOfFirstPending();
            if (scene.app.isHotReady()) scene.app.finishHotDownload();
        }
        scene.centerTable();
        scene.updateArrows();
        scene.showFacebookButton();
        scene.checkVersion();
        if (scene.app.getPendingUri() != null) {
            scene.handlePurchaseUri(scene.app.getPendingUri());
            // Cleared after handling so the same URI is processed once.
            scene.app.setPendingUri(null);
        }
        scene.createBonusTimer(true);
    }
}
