/*
 * Listener that, when the modifier it is attached to finishes, makes TableScene's bonus text and
 * its shadow visible. The start event goes to an empty hook.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ShowPairOnFinishListener implements IEntityModifierListener {
    final TableScene scene;

    ShowPairOnFinishListener(TableScene scene) {
        this.scene = scene;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        this.onStarted(modifier, item);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        this.showPair(modifier, item);
    }

    /**
     * Ignores both arguments. Only the scene's bonusText and bonusShadow are touched.
     */
    public void showPair(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
        // Both are shown in the same call, so the shadow never appears without its text.
        scene.bonusText.setVisible(true);
        scene.bonusShadow.setVisible(true);
    }

    public void onStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
    }
}
