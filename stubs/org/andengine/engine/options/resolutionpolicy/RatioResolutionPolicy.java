// Stand-in for AndEngine (no registry serves it): a surface kept at a width/height ratio. Nothing
// is laid out for drawing, so the ratio is not kept.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {


	public RatioResolutionPolicy(final float pRatio) {
	}
}
