// Stand-in for AndEngine (no registry serves it): an emitter shaped as a rectangle centred on the centre.
package org.andengine.entity.particle.emitter;

public abstract class BaseRectangleParticleEmitter extends BaseParticleEmitter {

	protected float mWidth;
	protected float mHeight;

	public BaseRectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
