// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.atlas.source.ITextureAtlasSource.
// A piece of image data with a size, placed at a position inside a texture atlas.
package org.andengine.opengl.texture.atlas.source;

/**
 * Unlike AndEngine's, this interface has no getTextureX, getTextureY, width or height setters, or
 * deepCopy.
 */
public interface ITextureAtlasSource {

	public void setTextureX(int pTextureX);

	public void setTextureY(int pTextureY);

	public int getTextureWidth();

	public int getTextureHeight();
}
