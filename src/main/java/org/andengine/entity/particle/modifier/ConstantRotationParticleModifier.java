/*
 * Holds a particle's angular velocity at one fixed value, set at initialization and set again on
 * every update, so any other change to it lasts only until the next update.
 */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;

/**
 * Makes the particle rotate at a fixed velocity.
 */
public class ConstantRotationParticleModifier implements IParticleModifier {

	private float mAngularVelocity;

	public ConstantRotationParticleModifier(final float rotationSpeed) {
		mAngularVelocity = rotationSpeed;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.getPhysicsHandler().setAngularVelocity(mAngularVelocity);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		pParticle.getPhysicsHandler().setAngularVelocity(mAngularVelocity);
	}
}
