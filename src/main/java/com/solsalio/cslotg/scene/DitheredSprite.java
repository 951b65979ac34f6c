/*
 * Sprite that keeps a reference to the table scene and turns on GL dithering when it is drawn,
 * after the base sprite has prepared its draw state.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class DitheredSprite extends Sprite {
	final TableScene scene;

	DitheredSprite(TableScene scene, float pX, float pY, float pWidth, float pHeight, ITextureRegion tr, VertexBufferObjectManager vbo) {
		super(pX, pY, pWidth, pHeight, tr, vbo);
		this.scene = scene;
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		// Called after super.preDraw, so dithering is switched on once the base setup has run.
		pGLState.enableDither();
	}
}
