// Stand-in for AndEngine (no registry serves it): bounce-in for the first half, bounce-out for the second.
package org.andengine.util.modifier.ease;

public class EaseBounceInOut implements IEaseFunction {

	private static final EaseBounceInOut INSTANCE = new EaseBounceInOut();

	private EaseBounceInOut() {
	}

	public static EaseBounceInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// A duration of zero or less counts as done here, whereas AndEngine divides by it
		// unchecked.
		return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
	}

	public static float getValue(final float pPercentage) {
		if (pPercentage < 0.5f) {
			return 0.5f * (1 - EaseBounceOut.getValue(1 - 2 * pPercentage));
		}
		return 0.5f * EaseBounceOut.getValue(2 * pPercentage - 1) + 0.5f;
	}
}
