// Stand-in for AndEngine (no registry serves it): interpolates one value from..to over the duration with an ease function.
package org.andengine.util.modifier;

import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanModifier<T> extends BaseDurationModifier<T> {

	protected final float mFromValue;
	protected final float mValueSpan;
	protected final IEaseFunction mEaseFunction;

	public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener);
		this.mFromValue = pFromValue;
		this.mValueSpan = pToValue - pFromValue;
		// A null ease function falls back to linear here, whereas AndEngine stores it as given and
		// uses linear only in the overloads that take no ease.
		this.mEaseFunction = (pEaseFunction != null) ? pEaseFunction : EaseLinear.getInstance();
	}

	public float getFromValue() {
		return this.mFromValue;
	}

	public float getToValue() {
		return this.mFromValue + this.mValueSpan;
	}

	protected abstract void onSetInitialValue(final T pItem, final float pValue);

	protected abstract void onSetValue(final T pItem, final float pPercentageDone, final float pValue);

	@Override
	protected void onManagedInitialize(final T pItem) {
		this.onSetInitialValue(pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		final float percentageDone = this.getPercentageDone();
		this.onSetValue(pItem, percentageDone, this.mFromValue + percentageDone * this.mValueSpan);
	}

	protected float getPercentageDone() {
		if (this.mDuration <= 0 || this.getSecondsElapsed() >= this.mDuration) {
			/* The end of the ease curve is reached exactly, so the final value is applied. */
			return this.mEaseFunction.getPercentage(1, 1);
		}
		return this.mEaseFunction.getPercentage(this.getSecondsElapsed(), this.mDuration);
	}
}
