/*
 * Finishes the top bar coin counter animation: when the counter modifier ends, it has the owner
 * rewrite the balance text from stored money. The label therefore ends on the stored amount rather
 * than on the last interpolated value. Start events go to an empty hook.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class BalanceUpdateListener implements IEntityModifierListener {
    final TopBarScene owner;

    BalanceUpdateListener(TopBarScene owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        this.onStarted(modifier, item);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        this.refreshOnFinish(iEntityIModifier, iEntity);
    }


    public void refreshOnFinish(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        owner.refreshBalance();

    }

    public void onStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
    }
}
