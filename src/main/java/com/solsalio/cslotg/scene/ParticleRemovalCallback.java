/*
 * A timer callback that, when it fires, detaches its particle system, re-sorts the scene's
 * children, and unregisters its own timer handler so it fires only once.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.ParticleSystem;

class ParticleRemovalCallback implements ITimerCallback{

	final BaseScene scene;
	final ParticleSystem particleSystem;
	
	ParticleRemovalCallback(BaseScene scene, ParticleSystem ps){
		this.scene = scene;
		this.particleSystem = ps;
	}
	
	@Override
	public void onTimePassed(TimerHandler handler) {
		this.particleSystem.detachSelf();
		this.scene.sortChildren();
		this.scene.unregisterUpdateHandler(handler);
	}

}
