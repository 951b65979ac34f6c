/*
 * Pool item copied from a template sprite; it turns on face culling in the GL state before every
 * draw and keeps a reference to the pool that made it.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

import com.solsalio.ui.PoolableSprite;

class CullingPoolItem extends PoolableSprite {
	
	final SpritePool pool;
	
	CullingPoolItem(SpritePool pool, PoolableSprite template) {
		super(template);
		this.pool = pool;
	}

	@Override
	protected void draw(GLState pGLState, Camera pCamera) {
		pGLState.setCullingEnabled(true);
		super.draw(pGLState, pCamera);
	}
}
