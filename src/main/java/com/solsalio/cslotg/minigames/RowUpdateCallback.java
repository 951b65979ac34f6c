/*
 * Repeating timer callback registered in MiniGameScene.load; on every tick it advances the
 * minigame's state machine by calling updateState.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class RowUpdateCallback implements ITimerCallback {
    final MiniGameScene minigame;

    RowUpdateCallback(MiniGameScene minigame) {
        this.minigame = minigame;
    }

    @Override
    public void onTimePassed(TimerHandler tHandler) {
        minigame.updateState();
    }
}
