/*
 * Timer callback holding one PaylineSprite; each time the repeating TimerHandler fires, it
 * advances that sprite's fade through updateFade.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class PaylineTimerCallback implements ITimerCallback {
	final PaylineSprite ref;
	PaylineTimerCallback(PaylineSprite ref){
		this.ref = ref;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		ref.updateFade();		
	}
}
