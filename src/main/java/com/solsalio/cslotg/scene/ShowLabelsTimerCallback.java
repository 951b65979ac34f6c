package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ShowLabelsTimerCallback implements ITimerCallback {
    final TableScene scene;

    ShowLabelsTimerCallback(TableScene scene) {
        this.scene = scene;
    }

    /**
     * Shows both labels rewound to frame 0, then applies the scene state once.
     */
    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        scene.labelOne.setVisible(true);
        scene.labelOne.setFrame(0);
        scene.labelTwo.setVisible(true);
        scene.labelTwo.setFrame(0);
        scene.applyState(false, true, false);
    }
}
