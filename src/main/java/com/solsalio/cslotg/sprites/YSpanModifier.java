/*
 * Animates only an entity's Y. The base class interpolates two values, but only the first is
 * written to Y, at the start and on each update; the second is never applied.
 * ReelSprite.animateBounce uses it with a bounce ease to drop a stopped symbol into its slot.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DoubleValueSpanEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.ease.IEaseFunction;

class YSpanModifier extends DoubleValueSpanEntityModifier {
    final ReelSprite reel;

    YSpanModifier(ReelSprite reel, float duration, float fromY, float toY, float fromValueB, float toValueB, IEntityModifierListener listener, IEaseFunction easeFunction) {
        super(duration, fromY, toY, fromValueB, toValueB, listener, easeFunction);
        this.reel = reel;
    }

    @Override
    protected void onSetInitialValues(IEntity item, float valueA, float valueB) {
        this.setInitialY(item, valueA, valueB);
    }

    @Override
    public DoubleValueSpanEntityModifier deepCopy() {
        return null;
    }

    @Override
    protected void onSetValues(IEntity item, float percentageDone, float valueA, float valueB) {
        this.setValuesY(item, percentageDone, valueA, valueB);
    }

    protected void setValuesY(IEntity entity, float percentageDone, float valueA, float valueB) {
        // valueA arrives already eased by the base class, so writing it directly gives the bounce
        // its shape.
        entity.setY(valueA);
    }

    protected void setInitialY(IEntity e, float valueA, float valueB) {
        e.setY(valueA);
    }
}
