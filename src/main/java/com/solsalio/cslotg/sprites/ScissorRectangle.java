/*
 * Clips the drawing of this rectangle and its children to a screen box given in integer
 * coordinates. setScissor only stores the box. Each draw enables the scissor test with that box,
 * draws through the superclass, and then disables the test and restores the projection matrix.
 * Until setScissor is called the box is 0,0,0,0, so nothing shows.
 */
package com.solsalio.cslotg.sprites;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * <p>
 * Invisible {@link Rectangle} that clips itself and every attached Entity
 * to the scissor box set with {@link #setScissor(int, int, int, int)}.
 * </p>
 */
public class ScissorRectangle extends Rectangle {

	private int scissorX;
	private int scissorY;
	private int scissorWidth;
	private int scissorHeight;

    public ScissorRectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pRectangleVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pRectangleVertexBufferObjectManager);
		this.setAlpha(0f);
	}

	public void setScissor(final int pX, final int pY, final int pWidth,
			final int pHeight) {
		scissorX = pX;
		scissorY = pY;
		scissorWidth = pWidth;
		scissorHeight = pHeight;

	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		pGLState.pushProjectionGLMatrix();

		pGLState.enableScissorTest();

		// glScissor uses window pixel coordinates with the origin at the lower-left corner, not
		// scene coordinates.
		GLES20.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);

		super.onManagedDraw(pGLState, pCamera);
		// Turning the test off after the children have drawn keeps the clip from affecting
		// entities drawn later.
		pGLState.disableScissorTest();
		pGLState.popProjectionGLMatrix();
	}

}
