// Stand-in for AndEngine (no registry serves it): GL state holder. Nothing is drawn, so it only
// keeps the flags it is given.
package org.andengine.opengl.util;

public class GLState {

	private boolean mDitherEnabled = true;
	private boolean mScissorTestEnabled;
	private boolean mCullingEnabled;
	private final float[] mModelViewProjectionGLMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public GLState() {
	}

	/** @return the previous state. */
	public boolean enableDither() {
		final boolean previous = this.mDitherEnabled;
		this.mDitherEnabled = true;
		return previous;
	}

	/** @return the previous state. */
	public boolean enableScissorTest() {
		final boolean previous = this.mScissorTestEnabled;
		this.mScissorTestEnabled = true;
		return previous;
	}

	/** @return the previous state. */
	public boolean disableScissorTest() {
		final boolean previous = this.mScissorTestEnabled;
		this.mScissorTestEnabled = false;
		return previous;
	}

	/** @return the previous state. */
	public boolean setCullingEnabled(final boolean pEnabled) {
		final boolean previous = this.mCullingEnabled;
		this.mCullingEnabled = pEnabled;
		return previous;
	}

	/**
	 * Always the identity here, because the push, pop, translate and rotate calls below do
	 * nothing. AndEngine's GLState updates its matrix stacks on those calls and returns their
	 * product.
	 */
	public float[] getModelViewProjectionGLMatrix() {
		return this.mModelViewProjectionGLMatrix;
	}

	public void pushProjectionGLMatrix() {
	}

	public void popProjectionGLMatrix() {
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
	}
}
