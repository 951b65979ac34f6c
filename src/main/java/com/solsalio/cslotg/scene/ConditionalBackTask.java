/*
 * Runnable that closes the lobby's current scene when popOnly is false, and otherwise calls back()
 * on the lobby instead.
 */
package com.solsalio.cslotg.scene;

class ConditionalBackTask implements Runnable {
    final LobbyScene scene;
    final boolean popOnly;

    ConditionalBackTask(LobbyScene scene, boolean popOnly) {
        this.scene = scene;
        this.popOnly = popOnly;
    }

    @Override
    public void run() {
        if (!popOnly) scene.closeCurrentScene();
        else scene.back();
    }
}
