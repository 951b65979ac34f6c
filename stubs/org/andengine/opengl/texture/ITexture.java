// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.ITexture.
// A texture here is a size and a pixel format; no GL object exists.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public PixelFormat getPixelFormat();

	public void load();

	public void unload();
}
