/*
 * Draws the splash background sprite with dithering. In preDraw, the default setup runs first and
 * then GL dithering is enabled, so colour gradients are dithered when the texture is drawn.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Main sprite for the splash screen. Enables dithering before drawing
 *
 */
class SplashBackgroundSprite extends Sprite {
	final SplashScene owner;

	SplashBackgroundSprite(SplashScene owner, float pX,
			float pY,
			float pWidth,
			float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		// Dithering is enabled after super.preDraw, so the base setup cannot undo it before this
		// sprite draws.
		pGLState.enableDither();
	}
}
