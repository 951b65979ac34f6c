/*
 * Timer callback that asks its BonusEventManager to start the next event each time the timer
 * fires.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SceneTimerCallback implements ITimerCallback {
	final BonusEventManager scene;
	SceneTimerCallback(BonusEventManager scene) { this.scene = scene; }

	@Override
    public void onTimePassed(final TimerHandler pTimerHandler) {
		scene.startNextEvent();
    }
}
