/*
 * Draws its children clipped to a screen scissor box that is widened horizontally. The box is
 * cached by updateScissor and applied around each managed draw.
 */
package com.solsalio.cslotg.sprites;

import android.opengl.GLES20;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ReelHolder extends Rectangle {

	private float scale;
	private int scissorX;
	private int scissorY;
	private int scissorWidth;
	private int scissorHeight;

	public ReelHolder(float pX, float pY, float pWidth, float pHeight,VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		updateScissor(1, 1);
	}
	
	public void updateScissor(float scalex, float scaley)
	{
		scale = scalex;
		// Widens the box by 100 times scale on each side, giving a total width of width + 200 *
		// scale. Only scalex is used.
		scissorX = (int) (getX() - 100 * scale);
		// GL scissor y counts from the bottom. If CAMERA_HEIGHT were 800, with y 100 and height
		// 300, the box would start at 400. Call this again after moving or resizing, since the
		// values are cached.
		scissorY = (int) (StaticInfo.CAMERA_HEIGHT - (getY() +getHeight()));
		scissorWidth = (int) (getWidth() + 200 * scale);
		scissorHeight = (int) (getHeight());
	}
	
	

	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		pGLState.pushProjectionGLMatrix();

		// The scissor is enabled before super draws the children and disabled afterwards, so only
		// this subtree is clipped.
		pGLState.enableScissorTest();

		GLES20.glScissor(scissorX,scissorY,scissorWidth,scissorHeight);
		
		super.onManagedDraw(pGLState, pCamera);

		pGLState.disableScissorTest();

		pGLState.popProjectionGLMatrix();
	}

	

	

}
