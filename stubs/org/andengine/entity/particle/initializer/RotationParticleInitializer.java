// Stand-in for AndEngine (no registry serves it): sets each new particle's rotation (degrees).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	private final float mRotation;

	public RotationParticleInitializer(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setRotation(this.mRotation);
	}
}
