// Stand-in for AndEngine (no registry serves it): spawns particles uniformly inside a rectangle.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

public class RectangleParticleEmitter extends BaseRectangleParticleEmitter {

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX - this.mWidth / 2 + MathUtils.RANDOM.nextFloat() * this.mWidth;
		pOffset[1] = this.mCenterY - this.mHeight / 2 + MathUtils.RANDOM.nextFloat() * this.mHeight;
	}
}
