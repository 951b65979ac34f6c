/*
 * Modifier listener that calls back() on its popup dialog when the modifier finishes, so the popup
 * closes only after that modifier's duration has elapsed; the start event does nothing.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ModifierBackListener implements IEntityModifier.IEntityModifierListener {
    final PopupDialog scene;

    ModifierBackListener(PopupDialog scene) {
        this.scene = scene;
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
        scene.back();
    }
}
