/*
 * Listener for each short scroll step: on finish it clears the panel's moveStepModifier, so the
 * next scrollTo or dragScroll call can register a new step; until then those calls skip the move
 * because they require the field to be null.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ScrollStepFinishedListener implements IEntityModifierListener {
    final ScrollableTextPanel owner;

    ScrollStepFinishedListener(ScrollableTextPanel owner) {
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
        owner.moveStepModifier = null;
    }
}
