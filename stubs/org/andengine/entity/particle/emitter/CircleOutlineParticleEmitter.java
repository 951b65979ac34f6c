// Stand-in for AndEngine (no registry serves it): spawns particles on the outline of an ellipse.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

public class CircleOutlineParticleEmitter extends BaseCircleParticleEmitter {

	public CircleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY) {
		super(pCenterX, pCenterY, pRadiusX, pRadiusY);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		final double angle = MathUtils.RANDOM.nextDouble() * 2 * Math.PI;
		pOffset[0] = this.mCenterX + (float) (Math.cos(angle) * this.mRadiusX);
		pOffset[1] = this.mCenterY + (float) (Math.sin(angle) * this.mRadiusY);
	}
}
