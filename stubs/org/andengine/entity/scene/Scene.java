// Stand-in for AndEngine (no registry serves it): the root of an entity tree, with a background,
// touch areas and an optional child scene (popups and dialogs). Touches go to the child scene
// first; a modal-touch child keeps them from the parent (modal draw has no effect: nothing is drawn). Then the touch areas are offered the touch
// in registration order, each one that contains the point getting it in its local coordinates,
// until one handles it.
package org.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	protected Scene mParentScene;

	private volatile Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();

	private IBackground mBackground = new Background();

	public Scene() {
	}

	// ===========================================================
	// Background
	// ===========================================================

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	/**
	 * This stub ignores the flag, so onManagedUpdate always updates a set background; AndEngine's
	 * Scene keeps the flag and skips updating and drawing a disabled background.
	 */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	// ===========================================================
	// Child scenes
	// ===========================================================

	public void setParentScene(final Scene pParentScene) {
		this.mParentScene = pParentScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.setParentScene(this);
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Leaves this scene: drops its own child scene and removes it from its parent scene. */
	public void back() {
		this.clearChildScene();

		final Scene parentScene = this.mParentScene;
		if (parentScene != null) {
			parentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	/**
	 * @param pSceneTouchEvent in scene coordinates.
	 * @return whether the touch was handled.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			final boolean handledByChildScene = childScene.onSceneTouchEvent(pSceneTouchEvent);
			if (handledByChildScene) {
				return true;
			} else if (this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		for (final ITouchArea touchArea : this.mTouchAreas) {
			if (touchArea.contains(sceneX, sceneY)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(sceneX, sceneY);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}

	// ===========================================================
	// Update
	// ===========================================================

	/**
	 * Updates the background and the entity tree unless a modal-update child scene holds them, then
	 * the child scene.
	 */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			final IBackground background = this.mBackground;
			if (background != null) {
				background.onUpdate(pSecondsElapsed);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}

		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.clearChildScene();
	}
}
