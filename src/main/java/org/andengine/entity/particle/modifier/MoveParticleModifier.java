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
			// positions, with the eased point as both control points.
			float[] retValues = cubicBezier(pPercentageDone, pX, pY, pX, pY);
			pX = retValues[0];
			pY = retValues[1];
		}

		pParticle.getEntity().setPosition(pX, pY);
	}

	/**
	 * Example at t = 0.5: mt3 = t3 = 0.125 and the middle weights are 0.375, so a start x of 0,
	 * control x of 50 and an end x of 100 give x = 50.
	 */
	public float[] cubicBezier(float t, float control1X, float control1Y, float control2X, float control2Y) {
		// start * (1-t)^3 + 3 * control1 * (1-t)^2 * t + 3 * control2 * (1-t) * t^2 + destination * t^3
		float mt = (1 - t);
		float mt3 = mt * mt * mt;
		float t3 = t * t * t;
		float m1 = 3 * mt * mt * t;
		float m2 = 3 * mt * t * t;
		return new float[] { mStartX * mt3 + control1X * m1 + control2X * m2 + mEndX * t3, mStartY * mt3 + control1Y * m1 + control2Y * m2 + mEndY * t3 };
	}
}
