package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

/**
 * Finishes lobby setup on the active scene; ready is set only as the last step.
 */
class MainSetupTask implements Runnable {
    final LobbyScene scene;

    MainSetupTask(LobbyScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        BaseScene.sharedInstance.setActiveScene(scene, SceneType.MAIN);
        BaseScene.sharedInstance.refreshSceneState();
        scene.registerButton(scene.prevButton);
        scene.registerButton(scene.nextButton);
        scene.registerButton(scene.bonusButton);
        scene.registerButton(scene.facebookButton);
        scene.registerButton(scene.fanpageButton);
        scene.registerTouchArea(scene.tableCarousel);
        scene.updateBonusTimer();
        scene.app.tableManager.adjustUnlockTables();
        scene.app.tableManager.adjustDownloadedTables();
        scene.refreshUnlockState();
        // New downloads start only when none is pending.
        if (scene.app.getPendingDownload() == null) {
            scene.startDownloadOfFirstPending();
            if (scene.app.isDownloadNeeded()) scene.app.startDownload();
        }
        scene.centerTable();
        scene.setupLayout();
        scene.showFacebookButton();
        scene.checkVersion();
        // A stored purchase URI is handled once, then cleared so it is not handled again.
        if (scene.app.getPurchaseUri() != null) {
            scene.handlePurchaseUri(scene.app.getPurchaseUri());
            scene.app.setPurchaseUri(null);
        }
        scene.setReady(true);
    }
}
