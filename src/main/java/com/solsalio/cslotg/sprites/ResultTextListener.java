/*
 * When a modifier on a WinPopup finishes, starts the bonus text counting from 0 up to the popup's
 * amount over 0.8 seconds and then notifies the popup's callback; start events do nothing.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ResultTextListener implements IEntityModifierListener {
    final WinPopup owner;

    ResultTextListener(WinPopup owner) {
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

    public void onStart(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
        // no op
    }

    public void onFinish(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
        if (owner.pending) {
            // Only a pending result changes the prefix, e.g. pendingAmount 3 and lastAmount 50
            // give "3 x 50 = "; otherwise the earlier prefix is reused.
            owner.prefix = String.valueOf(owner.pendingAmount) + " x " + String.valueOf(owner.lastAmount) + " = ";
        }
        TextValueModifier modifier = new TextValueModifier(this, 0.8f, 0.0f, owner.amount, owner.scaleEndListener);
        owner.bonusText.registerEntityModifier(modifier);
        owner.notifyCallback(owner.callback);
    }
}
