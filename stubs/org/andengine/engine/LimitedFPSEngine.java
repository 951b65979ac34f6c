// Stand-in for AndEngine (no registry serves it): the engine capped at a frame rate. Time is
// simulated (see Engine.onUpdate), so nothing sleeps and the rate is not kept.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {


	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
	}
}
