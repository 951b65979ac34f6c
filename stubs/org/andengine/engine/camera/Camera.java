// Stand-in for AndEngine (no registry serves it): the visible rectangle of the scene, carrying the
// HUD. It maps surface touches to scene coordinates.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.input.touch.TouchEvent;

public class Camera implements IUpdateHandler {

	private float mXMin;
	private float mXMax;
	private float mYMin;
	private float mYMax;

	private volatile HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mXMin = pXMin;
		this.mXMax = pXMax;
		this.mYMin = pYMin;
		this.mYMax = pYMax;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	/**
	 * Both planes are ignored in this stub, while AndEngine's Camera stores them for its
	 * projection.
	 */
	public void setZClippingPlanes(final float pNearZClippingPlane, final float pFarZClippingPlane) {
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	/** Updates the HUD. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * Moves a touch from surface pixels to scene coordinates. With a zero surface size the
	 * coordinates are taken as camera coordinates already.
	 */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		float x = pSurfaceTouchEvent.getX();
		float y = pSurfaceTouchEvent.getY();
		if (pSurfaceWidth > 0 && pSurfaceHeight > 0) {
			x = x / pSurfaceWidth * this.getWidth();
			y = y / pSurfaceHeight * this.getHeight();
		}
		pSurfaceTouchEvent.set(this.mXMin + x, this.mYMin + y);
	}
}
