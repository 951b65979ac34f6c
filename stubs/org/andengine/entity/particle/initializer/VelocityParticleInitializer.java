// Stand-in for AndEngine (no registry serves it): gives each new particle the same velocity on x and y.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	private final float mVelocity;

	public VelocityParticleInitializer(final float pVelocity) {
		this.mVelocity = pVelocity;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getPhysicsHandler().setVelocity(this.mVelocity, this.mVelocity);
	}
}
