// Stand-in for AndEngine (no registry serves it): chooses where a ParticleSystem spawns each new particle.
package org.andengine.entity.particle.emitter;

import org.andengine.engine.handler.IUpdateHandler;

public interface IParticleEmitter extends IUpdateHandler {

	/** Writes a spawn position (x, y) into pOffset[0], pOffset[1]. */
	public void getPositionOffset(final float[] pOffset);
}
