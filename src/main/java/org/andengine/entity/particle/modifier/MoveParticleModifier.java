package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveParticleModifier<T extends IEntity> extends BaseDoubleValueSpanParticleModifier<T> {

	private float mStartX;
	private float mStartY;
	private float mEndX;
	private float mEndY;
	private boolean mApplyBezier;

	public MoveParticleModifier(float pFromTime, float pToTime, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEaseFunction, boolean applyBezier) {
		super(pFromTime, pToTime, pFromX, pToX, pFromY, pToY, pEaseFunction);
		mStartX = pFromX;
		mStartY = pFromY;
		mEndX = pToX;
		mEndY = pToY;
		mApplyBezier = applyBezier;
	}

	@Override
	protected void onSetInitialValues(Particle<T> pParticle, float pX, float pY) {
		pParticle.getEntity().setPosition(pX, pY);
	}

	@Override
	protected void onSetValues(Particle<T> pParticle, float pPercentageDone, float pX, float pY) {

		if (mApplyBezier) {
			// The eased x and y are replaced by a cubic blend of the stored start and end
			// positions.
			float[] retValues = bezierFunction4(pPercentageDone, pX, pY, pX, pY);
			pX = retValues[0];
			pY = retValues[1];
		}

		pParticle.getEntity().setPosition(pX, pY);
	}

	/**
	 * Example at t = 0.5: mt3 = t3 = 0.125, so a start x of 0 and an end x of 100 give x = 12.5.
	 */
	public float[] bezierFunction4(float t, float p0, float p1, float p2, float p3) {
		// destination * t*t*t + (1-t)*(1-t)*(1-t) * start
		float mt = (1 - t);
		float mt3 = mt * mt * mt;
		float t3 = t * t * t;
		return new float[] { mStartX * mt3 + mEndX * t3, mStartY * mt3 + mEndY * t3 };
	}
}
