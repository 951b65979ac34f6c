/*
 * Animates a float value and writes it into the WinPopup's bonus text, reached through the owning
 * ResultTextListener, both for the initial value and on every update, then calls positionText so
 * the layout follows the new text. Fractional popups format with Utils.floatValueToString; the
 * others cast to int, which drops the fraction, so 12.7 shows as 12.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.Utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;

class TextValueModifier extends SingleValueSpanEntityModifier {
    final ResultTextListener owner;

    TextValueModifier(ResultTextListener owner, float targetSeconds, float pFromValue, float pToValue,
            IEntityModifierListener pEntityModifierListener) {
        super(targetSeconds, pFromValue, pToValue, pEntityModifierListener);
        this.owner = owner;
    }

    @Override
    protected void onSetInitialValue(IEntity pEntity, float pValue) {
        setInitialText(pEntity, pValue);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPercentageDone, float pValue) {
        updateText(pEntity, pPercentageDone, pValue);
    }

    @Override public TextValueModifier deepCopy() {
        // The copy keeps the same listener owner, so it writes to the same popup's text.
        return new TextValueModifier(owner, getDuration(), getFromValue(), getToValue(), getEntityModifierListener());
    }

    protected void updateText(IEntity pEntity, final float pPercentageDone, final float pValue) {
        if (owner.owner.fractional) {
            owner.owner.bonusText.setText(owner.owner.prefix + Utils.floatValueToString(pValue));
        } else {
            owner.owner.bonusText.setText(owner.owner.prefix + (int) pValue);
        }
        owner.owner.positionText();
    }

    protected void setInitialText(IEntity pEntity, final float pValue) {
        // Same formatting as updateText, so the start value (0 when ResultTextListener starts it)
        // shows before the first update.
        if (owner.owner.fractional) {
            owner.owner.bonusText.setText(owner.owner.prefix + Utils.floatValueToString(pValue));
        } else {
            owner.owner.bonusText.setText(owner.owner.prefix + (int) pValue);
        }
        owner.owner.positionText();
    }

}
