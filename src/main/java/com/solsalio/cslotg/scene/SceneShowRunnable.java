/*
 * Works like SceneHideRunnable: it closes any open child scene, then calls the scene manager's
 * switchScene rather than replaceScene for the given type.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

class SceneShowRunnable implements Runnable {

    final BaseScene scene;
    final SceneType sceneType;

    SceneShowRunnable(BaseScene scene, SceneType sceneType) {

        this.scene = scene;
        this.sceneType = sceneType;
    }

    @Override
    public void run() {

        if (scene.hasChildScene()) {
            scene.getChildScene().back();
        }

        this.scene.gameActivity.sceneManager.switchScene(this.sceneType);
    }
}
