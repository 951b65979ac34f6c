// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.region.TextureRegion.
// Position and size of a region inside its texture. A rotated region lies turned by 90 degrees in
// the texture; its width and height stay those of the upright image.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
	protected final float mTextureX;
	protected final float mTextureY;
	protected final float mTextureWidth;
	protected final float mTextureHeight;
	protected final boolean mRotated;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, false);
	}

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final boolean pRotated) {
		super(pTexture);
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mRotated = pRotated;
	}

	/**
	 * Returns the width as given, with no scale factor and no swap for a rotated region.
	 * AndEngine's TextureRegion swaps width and height when rotated and multiplies by its scale.
	 */
	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(x=" + this.mTextureX + ", y=" + this.mTextureY + ", " + this.mTextureWidth + "x" + this.mTextureHeight + (this.mRotated ? ", rotated" : "") + " of " + this.mTexture + ")";
	}
}
