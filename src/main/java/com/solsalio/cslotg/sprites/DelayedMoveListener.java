/*
 * Chains two stages of a symbol's stop animation. When the modifier it listens to finishes, it
 * registers a delay modifier, built in advance, on the same symbol. The next stage therefore
 * starts only after the first has ended. Start events do nothing.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PoolableSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class DelayedMoveListener implements IEntityModifierListener {
    final ReelSprite reel;
    final PoolableSprite symbol;
    final DelayModifier delay;

    DelayedMoveListener(ReelSprite reel, PoolableSprite symbol, DelayModifier delay) {
        this.reel = reel;
        this.symbol = symbol;
        this.delay = delay;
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
        // In ReelSprite.animateStopSymbols this delay carries a DropListener, so registering it
        // leads to the bounce once the 0.01 s delay runs out.
        this.symbol.registerEntityModifier(this.delay);
    }
}
