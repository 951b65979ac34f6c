// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.Texture.
// Common base of the textures: keeps the pixel format and is registered with the
// TextureManager on load()/unload(). Nothing is uploaded.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final PixelFormat mPixelFormat;

	public Texture(final TextureManager pTextureManager, final PixelFormat pPixelFormat, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mPixelFormat = pPixelFormat;
	}

	@Override
	public PixelFormat getPixelFormat() {
		return this.mPixelFormat;
	}

	@Override
	public void load() {
		if (this.mTextureManager != null) {
			this.mTextureManager.loadTexture(this);
		}
	}

	@Override
	public void unload() {
		if (this.mTextureManager != null) {
			this.mTextureManager.unloadTexture(this);
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.getWidth() + "x" + this.getHeight() + ", " + this.mPixelFormat + ")";
	}
}
