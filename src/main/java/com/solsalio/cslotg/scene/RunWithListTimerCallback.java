/*
 * Timer callback that, on each tick, asks TableScene to update its win lines from the given list.
 * It then resets the handler so the timer counts its interval again and fires once more.
 */
package com.solsalio.cslotg.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class RunWithListTimerCallback implements ITimerCallback {
    final TableScene scene;
    final ArrayList items;

    RunWithListTimerCallback(TableScene scene, ArrayList items) {
        this.scene = scene;
        this.items = items;
    }

    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        scene.updateWinLines(items);
        timerHandler.reset();
    }
}
