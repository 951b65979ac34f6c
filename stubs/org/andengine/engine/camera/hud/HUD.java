// Stand-in for AndEngine (no registry serves it): the scene shown over everything, fixed to the
// camera. The camera updates it every tick and the engine offers it touches before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class HUD extends Scene {

	private Camera mCamera;

	public HUD() {
		this.setBackgroundEnabled(false);
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
