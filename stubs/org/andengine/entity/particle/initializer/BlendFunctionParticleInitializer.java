// Stand-in for AndEngine (no registry serves it): takes a GL blend function for particles; nothing is drawn, so it changes nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class BlendFunctionParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {


	/**
	 * AndEngine applies these as the entity's blend function; ignored here.
	 */
	public BlendFunctionParticleInitializer(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		/* Blending only matters when drawing, which the stand-in does not do. */
	}
}
