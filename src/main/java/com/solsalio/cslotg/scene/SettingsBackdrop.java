/*
 * Darkens the whole screen behind the settings panel. A touch outside the panel's frame closes the
 * settings through back(), and any other touch goes to the default rectangle handling.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Clicking on the backdrop is like clicking on back
 *
 */
class SettingsBackdrop extends Rectangle {
	final SettingsScene settingsScene;

	SettingsBackdrop(SettingsScene settingsScene,
			float pX,
			float pY,
			float pWidth,
			float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.settingsScene = settingsScene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// SettingsScene places the backdrop at 0,0 with the camera's size, so its local touch
		// coordinates match scene coordinates when they are tested against the frame.
		if (!settingsScene.optionsPanel.getFrame().contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
			settingsScene.back();
			return true;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
