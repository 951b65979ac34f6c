// Stand-in for AndEngine (no registry serves it): spawns particles uniformly inside an ellipse.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

public class CircleParticleEmitter extends BaseCircleParticleEmitter {

	public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		super(pCenterX, pCenterY, pRadius);
	}

	public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY) {
		super(pCenterX, pCenterY, pRadiusX, pRadiusY);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		final double angle = MathUtils.RANDOM.nextDouble() * 2 * Math.PI;
		/* sqrt gives an even spread over the area instead of crowding the centre. */
		final double distance = Math.sqrt(MathUtils.RANDOM.nextDouble());
		pOffset[0] = this.mCenterX + (float) (Math.cos(angle) * distance * this.mRadiusX);
		pOffset[1] = this.mCenterY + (float) (Math.sin(angle) * distance * this.mRadiusY);
	}
}
