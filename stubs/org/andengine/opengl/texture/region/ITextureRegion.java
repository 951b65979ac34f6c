// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.region.ITextureRegion.
// A rectangle of a texture; Sprite takes its size from getWidth()/getHeight().
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * AndEngine's ITextureRegion also exposes position, UV coordinates, scale and rotation; this one
 * exposes only size and texture.
 */
public interface ITextureRegion {

	public float getWidth();

	public float getHeight();

	public ITexture getTexture();
}
