// Stand-in for AndEngine (no registry serves it): sets up a particle when spawned and changes it on every update.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T extends IEntity> extends IParticleInitializer<T> {

	public void onUpdateParticle(final Particle<T> pParticle);
}
