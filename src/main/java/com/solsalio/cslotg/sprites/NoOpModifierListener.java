/*
 * Entity modifier listener whose interface callbacks forward to onStart and onFinish, both empty,
 * so passing it to a modifier means neither start nor finish triggers any action. A subclass can
 * override either hook to react.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class NoOpModifierListener implements IEntityModifierListener {
    final WinPopup owner;

    NoOpModifierListener(WinPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        onFinish(pModifier, pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        onStart(pModifier, pItem);
    }

    public void onStart(IModifier<IEntity> pEntityModifier, IEntity pItem) {
        // do nothing
    }

    public void onFinish(IModifier<IEntity> pEntityModifier, IEntity pItem) {
        // do nothing
    }
}
