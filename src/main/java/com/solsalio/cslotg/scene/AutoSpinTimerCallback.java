/*
 * Timer callback that starts another spin on the table scene each time its timer fires, calling
 * spin with true, false, false.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class AutoSpinTimerCallback implements ITimerCallback {
	
	final TableScene scene;
	
	AutoSpinTimerCallback(TableScene scene) {
		this.scene = scene;
	}

	@Override
	public void onTimePassed(final TimerHandler pTimerHandler) {
		scene.spin(true, false, false);
	}
	
}
