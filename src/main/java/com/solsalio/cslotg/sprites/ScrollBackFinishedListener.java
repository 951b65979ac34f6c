/*
 * Listener for the panel's bounce-back animation: on finish it clears the panel's bounceModifier,
 * which lets animateBack start another bounce and lets scrollTo start steps again, since both wait
 * for that field to be null.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ScrollBackFinishedListener implements IEntityModifierListener {
    final ScrollableTextPanel owner;

    ScrollBackFinishedListener(ScrollableTextPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        onFinish( pModifier, pItem );
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        onStart( pModifier, pItem );
    }

    /* call backs */
    public void onStart(IModifier<IEntity> pEntityModifier, IEntity pItem) {
    }

    public void onFinish(IModifier<IEntity> pEntityModifier, IEntity pItem) {
        owner.bounceModifier = null;
    }
}
