// Stand-in for AndEngine (no registry serves it): sets up a particle once, when it is spawned.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T extends IEntity> {

	public void onInitializeParticle(final Particle<T> pParticle);
}
