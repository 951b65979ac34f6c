// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.TextureOptions.
// Holds the sampling settings a texture was created with (GL constants); nothing is sent to GL.
package org.andengine.opengl.texture;

import android.opengl.GLES20;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions BILINEAR = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
	public static final TextureOptions DEFAULT = NEAREST;

	public final int mMinFilter;
	public final int mMagFilter;
	public final int mWrapS;
	public final int mWrapT;
	public final boolean mPreMultiplyAlpha;

	public TextureOptions(final int pMinFilter, final int pMagFilter, final int pWrapS, final int pWrapT, final boolean pPreMultiplyAlpha) {
		this.mMinFilter = pMinFilter;
		this.mMagFilter = pMagFilter;
		this.mWrapS = pWrapS;
		this.mWrapT = pWrapT;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}

	@Override
	public String toString() {
		return "TextureOptions(min=" + this.mMinFilter + ", mag=" + this.mMagFilter + ", wrapS=" + this.mWrapS + ", wrapT=" + this.mWrapT + ", premultiplyAlpha=" + this.mPreMultiplyAlpha + ")";
	}
}
