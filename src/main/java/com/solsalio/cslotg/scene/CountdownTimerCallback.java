/*
 * Ticks the lobby's bonus countdown: each firing refreshes the countdown, writes it as
 * hours:minutes:seconds, and re-arms the same handler while seconds remain.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class CountdownTimerCallback implements ITimerCallback {
    final LobbyScene scene;

    CountdownTimerCallback(LobbyScene scene) {
        this.scene = scene;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        scene.updateCountdownText();
        if (scene.timerText != null) {
            scene.timerText.setText(scene.hoursLeft + ":" + scene.minutesText + ":" + scene.secondsText);
        }
        if (scene.secondsLeft > 0) {
            pTimerHandler.reset();
        } else {
            // At zero the handler is not reset, so ticking stops; the bonus is flagged pending and
            // the button replaces the hidden timer text.
            scene.bonusPending = true;
            if (scene.timerText != null) {
                scene.timerText.setText("Ready!");
                scene.timerText.setVisible(false);
            }
            scene.bonusButton.setVisible(true);
        }
    }
}
