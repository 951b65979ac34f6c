/*
 * Closes any open child scene with back(), then pops the current scene off the activity's scene
 * manager.
 */
package com.solsalio.cslotg.scene;

class ResetGameRunnable implements Runnable {


    final BaseScene scene;

    ResetGameRunnable(BaseScene scene) {

        this.scene = scene;
    }

    @Override
    public void run() {

            if (scene.hasChildScene()) {
                scene.getChildScene().back();
            }

            this.scene.gameActivity.sceneManager.popScene();
    }
}
