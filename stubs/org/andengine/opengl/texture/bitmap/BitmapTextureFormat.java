// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.bitmap.BitmapTextureFormat.
// The bitmap formats a texture can be built from, each mapped to its PixelFormat.
package org.andengine.opengl.texture.bitmap;

import org.andengine.opengl.texture.PixelFormat;

/**
 * Unlike AndEngine's, whose formats also carry the matching Android Bitmap.Config, each constant
 * here holds only its PixelFormat.
 */
public enum BitmapTextureFormat {
	RGBA_8888(PixelFormat.RGBA_8888),
	RGB_565(PixelFormat.RGB_565),
	RGBA_4444(PixelFormat.RGBA_4444),
	A_8(PixelFormat.A_8);

	private final PixelFormat mPixelFormat;

	private BitmapTextureFormat(final PixelFormat pPixelFormat) {
		this.mPixelFormat = pPixelFormat;
	}

	public PixelFormat getPixelFormat() {
		return this.mPixelFormat;
	}

	public static BitmapTextureFormat fromPixelFormat(final PixelFormat pPixelFormat) {
		for (final BitmapTextureFormat format : BitmapTextureFormat.values()) {
			if (format.mPixelFormat == pPixelFormat) {
				return format;
			}
		}
		throw new IllegalArgumentException("No BitmapTextureFormat for PixelFormat " + pPixelFormat);
	}
}
