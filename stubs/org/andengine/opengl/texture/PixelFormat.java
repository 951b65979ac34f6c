// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.PixelFormat.
// The pixel layouts a texture can hold, with their size; AssetBucketClient uses getBitsPerPixel()
// for its memory accounting. Texture-pack descriptors name these constants in "pixelformat".
package org.andengine.opengl.texture;

public enum PixelFormat {
	UNDEFINED(0),
	RGBA_4444(16),
	RGBA_5551(16),
	RGBA_8888(32),
	RGB_565(16),
	A_8(8),
	I_8(8),
	AI_88(16);

	private final int mBitsPerPixel;

	private PixelFormat(final int pBitsPerPixel) {
		this.mBitsPerPixel = pBitsPerPixel;
	}

	public int getBitsPerPixel() {
		return this.mBitsPerPixel;
	}
}
