// Stand-in for AndEngine (no registry serves it): random number helpers.
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {

	public static final Random RANDOM = new Random();

	private MathUtils() {
	}

	/** A float in [pMin, pMax). */
	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** An int in [pMin, pMax], both ends included. */
	public static int random(final int pMin, final int pMax) {
		if (pMax < pMin) {
			throw new IllegalArgumentException("pMax < pMin: " + pMax + " < " + pMin);
		}
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/** -1 or +1. */
	public static int randomSign() {
		return RANDOM.nextBoolean() ? 1 : -1;
	}
}
