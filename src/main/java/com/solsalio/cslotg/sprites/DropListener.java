/*
 * Ends a symbol's stop chain: when the short delay it listens to finishes, it asks the reel to
 * bounce the symbol back to its slot. The height is captured when the chain is built, before the
 * shift moves the symbol.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PoolableSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class DropListener implements IEntityModifierListener {
    final ReelSprite reel;
    final PoolableSprite symbol;
    final float height;

    DropListener(ReelSprite reel, PoolableSprite symbol, float height) {
        this.reel = reel;
        this.symbol = symbol;
        this.height = height;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
            handleFinished(modifier, item);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
            handleStarted(modifier, item);
    }

    public void handleStarted(IModifier<IEntity> modifier, IEntity item) {
    }

    public void handleFinished(IModifier<IEntity> modifier, IEntity item) {
        // The captured height becomes the bounce's second span value, which YSpanModifier never
        // writes to the entity.
        this.reel.animateBounce(this.symbol, this.height);
    }
}
