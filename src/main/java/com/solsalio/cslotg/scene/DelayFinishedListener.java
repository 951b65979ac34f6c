/*
 * Modifier listener created after a first Facebook connect: when its 2.5 s delay modifier finishes
 * it reaches the lobby through the user and session callbacks and shows the Facebook button, while
 * the start event does nothing.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DelayFinishedListener implements IEntityModifier.IEntityModifierListener {
    final FacebookUserCallback owner;

    DelayFinishedListener(FacebookUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        handleFinish(modifier, item);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        handleStart(modifier, item);
    }

    public void handleStart(IModifier<IEntity> modifier, IEntity o) {

    }

    public void handleFinish(IModifier<IEntity> modifier, IEntity o) {
        owner.parent.scene.showFacebookButton();
    }
}
