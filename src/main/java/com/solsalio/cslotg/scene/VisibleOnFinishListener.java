/*
 * Listener that, when the modifier it is attached to finishes, makes TableScene's bet max text and
 * its shadow visible. The start event goes to an empty hook.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class VisibleOnFinishListener implements IEntityModifierListener {
    final TableScene scene;

    VisibleOnFinishListener(TableScene scene) {
        this.scene = scene;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        this.onStarted(modifier, item);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        this.showInfo(modifier, item);
    }

    /**
     * Ignores both arguments. Only the scene's betMaxText and betMaxShadow are touched.
     */
    public void showInfo(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        // Both are shown in the same call, so the shadow never appears without its text.
        scene.betMaxText.setVisible(true);
        scene.betMaxShadow.setVisible(true);
    }

    public void onStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
    }
}
