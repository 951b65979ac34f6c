/*
 * Drives the second half of the top bar balance pulse. When the 1.0 to 1.2 scale-up finishes, it
 * registers a one-second ScaleModifier on the owner's coinsText that brings the text from 1.2 back
 * to 1.0. Start events go to an empty hook.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.util.modifier.IModifier;

class BalanceScaleListener implements IEntityModifierListener {
    final TopBarScene owner;

    BalanceScaleListener(TopBarScene owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        this.onStarted(modifier, item);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        this.scaleOnFinish(iEntityIModifier, iEntity);
    }


    public void scaleOnFinish(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        // No listener is passed here, so the shrink ends the pulse instead of starting another
        // cycle.
        final ScaleModifier scaleModifier = new ScaleModifier(1, 1.2f, 1.0f);
        owner.coinsText.registerEntityModifier(scaleModifier);
    }

    public void onStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
    }
}
