// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource.
// A blank area of an atlas (BitmapTextureAtlas.addEmptyTextureAtlasSource).
package org.andengine.opengl.texture.atlas.bitmap.source;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/**
 * Unlike AndEngine's EmptyBitmapTextureAtlasSource, which can hand out a blank bitmap of its size,
 * this one keeps only position and size.
 */
public class EmptyBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	public EmptyBitmapTextureAtlasSource(final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
	}
}
