/*
 * Timer callback that fires once after finishGame's delay, opens the bonus result popup for the
 * scene and then hides the effects spawned for the last row.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ExitCallback implements ITimerCallback {
    final MiniGameScene minigame;

    ExitCallback(MiniGameScene minigame) {
        this.minigame = minigame;
    }

    @Override
    public void onTimePassed(TimerHandler tHandler) {

        minigame.showBonusResult(ScratchMinigameScene.winAmount, minigame.gameActivity);

        minigame.clearEffects();
    }
}
