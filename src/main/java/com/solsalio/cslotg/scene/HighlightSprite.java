/*
 * A Sprite used for a price box's highlight badge. It replaces the engine's rotation step, so
 * RotationModifier angles turn it about the vertical axis around its rotation center instead of
 * spinning it flat in the screen plane.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class HighlightSprite extends Sprite
{
	final StoreScene store;
	
	HighlightSprite(StoreScene store, float pX, float pY, float pWidth,
			float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager);
		
		this.store = store;
	}

	// rotates around the Y axis instead of the Z axis
	@Override
	protected void applyRotation(GLState pGLState) {
		final float rotation = this.mRotation;

		// A zero angle skips all matrix work and leaves the sprite unrotated.
		if(rotation != 0) {
			final float rotationCenterX = this.mRotationCenterX;
			final float rotationCenterY = this.mRotationCenterY;

			
			// The order matters: translating to the center, rotating, then translating back makes
			// the rotation center the pivot rather than the sprite's origin.
			pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(rotation, 0, 1, 0); 
			pGLState.translateModelViewGLMatrixf(-rotationCenterX, -rotationCenterY, 0);
		}		
	}	
}
