package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ShowLabelsTimerCallback implements ITimerCallback {
    final TableScene scene;

    ShowLabelsTimerCallback(TableScene scene) {
        this.scene = scene;
    }

    /**
     * Shows the free-spin overlay and panel rewound to frame 0, then starts the next free spin.
     * TableScene arms this as its free-spin timer.
     */
    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        scene.overlayAnim.setVisible(true);
        scene.overlayAnim.setFrame(0);
        scene.freeSpinPanel.setVisible(true);
        scene.freeSpinPanel.setFrame(0);
        scene.spin(false, true, false);
    }
}
