// Stand-in for AndEngine (no registry serves it): interpolates one particle value while the particle's
// life time is within [fromTime, toTime].
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {

	protected final float mFromTime;
	protected final float mToTime;
	protected final float mFromValue;
	protected final float mValueSpan;
	protected final IEaseFunction mEaseFunction;

	public BaseSingleValueSpanParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue, final IEaseFunction pEaseFunction) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromValue;
		this.mValueSpan = pToValue - pFromValue;
		this.mEaseFunction = (pEaseFunction != null) ? pEaseFunction : EaseLinear.getInstance();
	}

	protected abstract void onSetInitialValue(final Particle<T> pParticle, final float pValue);

	protected abstract void onSetValue(final Particle<T> pParticle, final float pPercentageDone, final float pValue);

	/** The start value is applied at spawn only when the span starts at birth (fromTime 0). */
	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		// AndEngine sets the start value on every spawn, whatever the from time.
		if (this.mFromTime <= 0) {
			this.onSetInitialValue(pParticle, this.mFromValue);
		}
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		// Both ends count here; AndEngine updates only strictly between from and to time.
		if (lifeTime < this.mFromTime || lifeTime > this.mToTime) {
			return;
		}
		final float duration = this.mToTime - this.mFromTime;
		final float percentageDone = (duration > 0) ? this.mEaseFunction.getPercentage(lifeTime - this.mFromTime, duration) : this.mEaseFunction.getPercentage(1, 1);
		this.onSetValue(pParticle, percentageDone, this.mFromValue + percentageDone * this.mValueSpan);
	}
}
