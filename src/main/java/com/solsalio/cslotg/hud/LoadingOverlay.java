/*
 * Owns one full-camera black rectangle at half opacity, hidden at first. show and hide toggle its
 * visibility together with a separate showing flag.
 */
package com.solsalio.cslotg.hud;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;

/**
 * Camera HUD shown while the game loads or waits: a dim layer over the whole camera. BaseScene
 * shows it when it blocks touches (it swallows the touches itself) and hides it when it unblocks
 * them.
 */
public class LoadingOverlay extends HUD {

	private final Rectangle shade;
	/**
	 * Volatile, so a value set on one thread is seen by isShowing on another.
	 */
	private volatile boolean showing = false;

	public LoadingOverlay(Engine engine) {
		super();
		Camera camera = engine.getCamera();
		// Sized once from the camera at construction; a later change of camera size does not
		// resize it.
		shade = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), engine.getVertexBufferObjectManager());
		shade.setColor(0f, 0f, 0f);
		shade.setAlpha(0.5f);
		shade.setVisible(false);
		attachChild(shade);
	}

	public void show() {
		showing = true;
		shade.setVisible(true);
	}

	public void hide() {
		showing = false;
		shade.setVisible(false);
	}

	public boolean isShowing() {
		return showing;
	}
}
