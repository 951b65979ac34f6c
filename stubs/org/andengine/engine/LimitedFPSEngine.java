// Stand-in for AndEngine (no registry serves it): the engine capped at a frame rate. Time is
// simulated (see Engine.onUpdate), so nothing sleeps; the rate tells the driver its frame length.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {

	private final int mFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.mFramesPerSecond = pFramesPerSecond;
	}

	public int getFramesPerSecond() {
		return this.mFramesPerSecond;
	}

	/** The length of one frame at the engine's rate, for whoever drives onUpdate. */
	public long getFrameLengthNanoseconds() {
		return 1000000000L / this.mFramesPerSecond;
	}
}
