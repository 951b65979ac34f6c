/*
 * One-shot callback fired half a second after a win. It adds the particle effect and opens the
 * outro popup with the stored winAmount.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ResultTimerCallback implements ITimerCallback
{
	ResultTimerCallback(ScratchGame scene)
	{
		this.scene = scene;
	}
	
	final ScratchGame scene;

	@Override
	public void onTimePassed(TimerHandler handler)
	{
		scene.addParticleEffect();
		scene.showOutroPopup(ScratchMinigameScene.winAmount, scene.gameActivity);
	}
}
