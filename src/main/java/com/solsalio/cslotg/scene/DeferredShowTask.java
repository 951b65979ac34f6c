package com.solsalio.cslotg.scene;

/**
 * Switches from the transition scene to the target type stored in the owner's sceneType2.
 */
class DeferredShowTask implements Runnable {
    final ResourceScene owner;

    DeferredShowTask(ResourceScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.swapScene(owner.sceneType2, false);
    }
}
