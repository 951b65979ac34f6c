/*
 * Fires after the reveal pause and decides what the scene does next. With forceWin, the same row
 * stays selectable until revealCount reaches its item count, and then the next row starts.
 * Otherwise the row plays its processed stage, the unpicked cells show their values and the reels
 * reset.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class RevealPauseCallback implements ITimerCallback {
    final MiniGameScene minigame;

    RevealPauseCallback(MiniGameScene minigame) {
        this.minigame = minigame;
    }

    @Override
    public void onTimePassed(TimerHandler tHandler) {
        if (minigame.forceWin) {
            if (++minigame.revealCount < minigame.rows.get(minigame.currentRow).items.size()) {
                minigame.state = GameState.Row_Selectable;
            } else {
                minigame.state = GameState.Row_Init;
                minigame.revealCount = 0;
            }

        } else {
            minigame.state = GameState.Row_Selectable_Processed_Transition;
            minigame.rows.get(minigame.currentRow).playStage(MiniGameItem.stateProcessed, false, true);

            minigame.loseRemainingCells();

            minigame.resetReels();
        }
    }
}
