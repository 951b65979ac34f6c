// Stand-in for AndEngine (no registry serves it): spawns particles on the border of a rectangle.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

public class RectangleOutlineParticleEmitter extends BaseRectangleParticleEmitter {

	public RectangleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		// Points spread along the whole border here; AndEngine picks a random sign per axis,
		// emitting only at corners.
		final float left = this.mCenterX - this.mWidth / 2;
		final float top = this.mCenterY - this.mHeight / 2;
		/* A point along the perimeter, walked clockwise from the top-left corner. */
		float along = MathUtils.RANDOM.nextFloat() * 2 * (this.mWidth + this.mHeight);
		if (along < this.mWidth) {
			pOffset[0] = left + along;
			pOffset[1] = top;
			return;
		}
		along -= this.mWidth;
		if (along < this.mHeight) {
			pOffset[0] = left + this.mWidth;
			pOffset[1] = top + along;
			return;
		}
		along -= this.mHeight;
		if (along < this.mWidth) {
			pOffset[0] = left + this.mWidth - along;
			pOffset[1] = top + this.mHeight;
			return;
		}
		along -= this.mWidth;
		pOffset[0] = left;
		pOffset[1] = top + this.mHeight - Math.min(along, this.mHeight);
	}
}
