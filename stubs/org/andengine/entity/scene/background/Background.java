// Stand-in for AndEngine (no registry serves it): a plain colour background. Nothing is drawn, so
// the colour is not kept.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {

	public Background() {
	}

	public Background(final Color pColor) {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
