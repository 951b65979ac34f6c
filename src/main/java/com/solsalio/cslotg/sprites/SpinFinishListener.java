/*
 * Turns the end of the settle delay into the start of a spin. ReelSprite.animateSettle registers a
 * DelayModifier with this listener on the scene, and its finish calls startSpin.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SpinFinishListener implements IEntityModifierListener {

    final ReelSprite reel;

    SpinFinishListener(ReelSprite reel) {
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
    }

    public void handleFinished(IModifier<IEntity> modifier, IEntity item) {
        // Runs after the 0.51 s delay, by which time the 0.5 s settle moves have ended.
        this.reel.startSpin();
    }
}
