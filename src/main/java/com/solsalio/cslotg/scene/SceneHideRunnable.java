/*
 * Closes any open child scene with back(), then asks the activity's scene manager to replace the
 * current scene with the scene of the given type.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo;

class SceneHideRunnable implements Runnable {

    final BaseScene scene;
    final StaticInfo.SceneType sceneType;

    SceneHideRunnable(BaseScene scene, StaticInfo.SceneType sceneType) {

        this.scene = scene;
        this.sceneType = sceneType;
    }

    @Override
    public void run() {

        if (scene.hasChildScene()) {
            scene.getChildScene().back();
        }

        this.scene.gameActivity.sceneManager.replaceScene(this.sceneType);


    }
}
