// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.Texture.
// Common base of the textures: keeps format, options and the loaded state, registered with the
// TextureManager on load()/unload(). Nothing is uploaded.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final PixelFormat mPixelFormat;
	protected final TextureOptions mTextureOptions;
	protected volatile boolean mLoadedToHardware;

	public Texture(final TextureManager pTextureManager, final PixelFormat pPixelFormat, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mPixelFormat = pPixelFormat;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public PixelFormat getPixelFormat() {
		return this.mPixelFormat;
	}

	@Override
	public TextureOptions getTextureOptions() {
		return this.mTextureOptions;
	}

	@Override
	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	@Override
	public void load() {
		if (this.mTextureManager != null) {
			this.mTextureManager.loadTexture(this);
		}
		this.mLoadedToHardware = true;
	}

	@Override
	public void unload() {
		if (this.mTextureManager != null) {
			this.mTextureManager.unloadTexture(this);
		}
		this.mLoadedToHardware = false;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.getWidth() + "x" + this.getHeight() + ", " + this.mPixelFormat + ")";
	}
}
