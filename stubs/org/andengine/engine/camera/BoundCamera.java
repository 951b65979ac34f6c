// Stand-in for AndEngine (no registry serves it): a camera that may be kept inside bounds. The game
// never moves it, so it behaves as a plain camera.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
