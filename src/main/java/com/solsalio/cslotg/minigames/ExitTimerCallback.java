/*
 * Timer callback that, on every tick, calls the game's handleExit so the scene can close once the
 * phase reaches Exit.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ExitTimerCallback implements ITimerCallback
{
	ExitTimerCallback(ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;
	
	@Override
	public void onTimePassed(TimerHandler handler)
	{
		scene.handleExit();
	}

}
