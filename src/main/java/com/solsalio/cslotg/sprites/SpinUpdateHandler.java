/*
 * Drives a spin frame by frame: while the reel spins it copies the frame time into frameDelta and
 * calls updateSpin. Once spinning is false it unregisters itself from the scene.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.engine.handler.IUpdateHandler;

class SpinUpdateHandler implements IUpdateHandler {
    final ReelSprite reel;

    SpinUpdateHandler(ReelSprite reel) {
        this.reel = reel;
    }

    @Override
    public void onUpdate(float deltaSeconds) {
        if (this.reel.spinning) {
            this.reel.frameDelta = deltaSeconds;
            this.reel.updateSpin();
        } else {
            this.reel.scene.unregisterUpdateHandler(this);
        }

    }

    @Override
    public void reset() {
    }
}
