/*
 * Ends a reel's stop as the listener of every bounce started by animateBounce. It plays the reel's
 * sound as each bounce starts and clears the busy flag as each bounce finishes.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PoolableSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
 * One instance is shared by all five bounces of a reel. Start fires per symbol, so
 * playSoundAt runs five times.
 */
class SymbolListener implements IEntityModifierListener {
    final ReelSprite reel;

    SymbolListener(ReelSprite reel) {
        this.reel = reel;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
            handleFinished(modifier, item);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
            handleStarted(modifier, item);
    }

    public void handleStarted(IModifier<IEntity> modifier, IEntity item) {
        this.reel.scene.playSoundAt(this.reel.reelIndex);
    }

    public void handleFinished(IModifier<IEntity> modifier, IEntity item) {
        this.reel.busy = false;
        // Only the sprite in slot 4 calls resetSpin, so the scene hears of the stop once rather
        // than once per bounce.
        if (((PoolableSprite)item).getSlotIndex() == 4) {
            this.reel.resetSpin();
        }
    }
}
