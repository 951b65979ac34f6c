/*
 * Passes start and end x and y velocities and an easing function to the span base class. Each x
 * and y pair the base class then hands to onSetValues is written to the particle's physics handler
 * as its velocity.
 */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class VelocityParticleModifier<T extends IEntity> extends BaseDoubleValueSpanParticleModifier<T> {

	/**
	 * Without an easing argument, EaseLinear is used.
	 */
	public VelocityParticleModifier(float pFromTime, float pToTime, float pFromVelocityX, float pToVelocityX, float pFromVelocityY, float pToVelocityY) {
		this(pFromTime, pToTime, pFromVelocityX, pToVelocityX, pFromVelocityY, pToVelocityY, EaseLinear.getInstance());
	}

	public VelocityParticleModifier(float pFromTime, float pToTime, float pFromVelocityX, float pToVelocityX, float pFromVelocityY, float pToVelocityY, IEaseFunction pEaseFunction) {
		super(pFromTime, pToTime, pFromVelocityX, pToVelocityX, pFromVelocityY, pToVelocityY, pEaseFunction);
	}

	/**
	 * Nothing is set here, so the particle keeps whatever velocity it had until the first
	 * onSetValues call.
	 */
	@Override
	protected void onSetInitialValues(final Particle<T> pParticle, final float pVelocityX, final float pVelocityY) {
	}

	@Override
	protected void onSetValues(final Particle<T> pParticle, final float pPercentageDone, final float pVelocityX, final float pVelocityY) {
		pParticle.getPhysicsHandler().setVelocity(pVelocityX, pVelocityY);
	}
}
