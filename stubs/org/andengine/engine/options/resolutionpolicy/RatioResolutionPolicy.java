// Stand-in for AndEngine (no registry serves it): a surface kept at a width/height ratio. Nothing
// is laid out for drawing, so it only holds the ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(final float pRatio) {
		this.mRatio = pRatio;
	}

	public float getRatio() {
		return this.mRatio;
	}
}
