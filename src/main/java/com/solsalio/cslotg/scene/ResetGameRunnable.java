package com.solsalio.cslotg.scene;

class ResetGameRunnable implements Runnable {


    final BaseScene scene;

    ResetGameRunnable(BaseScene scene) {

        this.scene = scene;
    }

    @Override
    public void run() {

            // Any open popup is closed before the scene manager resets the game.
            if (scene.app.isPopupShown()) {
                scene.app.closePopup();
            }

            this.scene.gameActivity.sceneManager.resetGame();
    }
}
