/*
 * Animates the top bar balance as a running counter. Over its duration the base class interpolates
 * a float between two values, and each value is formatted as money by the owner's app and written
 * into the owner's coinsText. TopBarScene builds it with the start value and the delta and passes
 * its own finish listener through to the base class.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;

class CoinsCounterModifier extends SingleValueSpanEntityModifier {
    final TopBarScene owner;
    final float startValue;
    final float offset;


    CoinsCounterModifier(TopBarScene owner, float duration, float valueFrom, float valueTo, IEntityModifierListener iEntityModifierListener, float from, float to) {
        super(duration, valueFrom, valueTo, iEntityModifierListener);
        this.owner = owner;
        this.startValue = from;
        this.offset = to;
    }

    @Override
    protected void onSetInitialValue(IEntity pItem, float pValue) {
        this.setInitialText(pItem, pValue);
    }


    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone, float pValue) {
        this.updateText(pItem, pPercentageDone, pValue);
    }

    @Override
    public MoveXModifier deepCopy() {
        return new MoveXModifier(2, startValue, startValue + offset);
    }


    protected void updateText(IEntity pSprite, float pPercentageDone, float pValue) {
        // With the base class's default linear easing, a two-second span from 100 to 150 writes
        // the formatted value of 125 at the halfway point.
        this.owner.coinsText.setText(String.valueOf(this.owner.app.formatMoney(pValue)));

    }

    /**
     * Shows the starting amount right away, before any time has passed.
     */
    protected void setInitialText(IEntity pSprite, float pValue) {
        this.owner.coinsText.setText(String.valueOf(this.owner.app.formatMoney(pValue)));
    }

}
