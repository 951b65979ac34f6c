// Stand-in for AndEngine (no registry serves it): maps elapsed/duration to the fraction of a value span done.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {

	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
