// Stand-in for AndEngine (no registry serves it): an emitter shaped as an ellipse around the centre.
package org.andengine.entity.particle.emitter;

public abstract class BaseCircleParticleEmitter extends BaseParticleEmitter {

	protected float mRadiusX;
	protected float mRadiusY;

	public BaseCircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		this(pCenterX, pCenterY, pRadius, pRadius);
	}

	public BaseCircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY) {
		super(pCenterX, pCenterY);
		this.mRadiusX = pRadiusX;
		this.mRadiusY = pRadiusY;
	}
}
