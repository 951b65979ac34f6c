/*
 * Modifier listener paired with DelayedClickListener: when the delay modifier that listener
 * registers finishes, it closes the lobby's current scene, and the start event does nothing.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DelayedBackListener implements IEntityModifier.IEntityModifierListener {
    final DelayedClickListener owner;

    DelayedBackListener(DelayedClickListener owner) {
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

    /**
     * Runs only after the popup's hide duration has passed, so the scene closes after that time
     * rather than at the click.
     */
    public void handleFinish(IModifier<IEntity> modifier, IEntity o) {
        owner.scene.closeCurrentScene();
    }
}
