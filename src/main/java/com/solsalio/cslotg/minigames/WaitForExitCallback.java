/*
 * One-shot callback fired two seconds after the outro popup opens; it sets Waiting_to_Exit so the
 * next touch requests exit.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class WaitForExitCallback implements ITimerCallback
{
	WaitForExitCallback(ScratchGame bonusGame)
	{
		this.scene = bonusGame;
	}
	
	final ScratchGame scene;

	@Override
	public void onTimePassed(TimerHandler handler)
	{
		scene.phase = ScratchPhase.Waiting_to_Exit;
	}

}
