/*
 * Timer callback that turns off spawning on a particle system, then unregisters its own timer
 * handler from the scene so it fires once; particles already emitted are left in place.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.ParticleSystem;

class ParticleStopCallback implements ITimerCallback {
    final BaseScene scene;
    final ParticleSystem particles;

    ParticleStopCallback(BaseScene scene, ParticleSystem particles) {
        this.scene = scene;
        this.particles = particles;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        particles.setParticlesSpawnEnabled(false);
        scene.unregisterUpdateHandler(pTimerHandler);
    }
}
