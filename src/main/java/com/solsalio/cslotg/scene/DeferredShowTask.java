package com.solsalio.cslotg.scene;

/**
 * Switches from the transition scene to the scene type stored in the owner's targetType.
 */
class DeferredShowTask implements Runnable {
    final ResourceScene owner;

    DeferredShowTask(ResourceScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.swapScene(owner.targetType, false);
    }
}
