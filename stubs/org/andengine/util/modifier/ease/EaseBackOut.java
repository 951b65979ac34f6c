// Stand-in for AndEngine (no registry serves it): ease-out that overshoots the end slightly and settles back.
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {

	private static final EaseBackOut INSTANCE = new EaseBackOut();

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// A duration of zero or less counts as done here, whereas AndEngine divides by it
		// unchecked.
		return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
	}

	public static float getValue(final float pPercentage) {
		final float overshoot = 1.70158f;
		final float p = pPercentage - 1;
		return p * p * ((overshoot + 1) * p + overshoot) + 1;
	}
}
