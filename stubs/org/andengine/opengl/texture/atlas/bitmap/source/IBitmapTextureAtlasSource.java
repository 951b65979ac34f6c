// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource.
// An atlas source whose data is a bitmap image.
package org.andengine.opengl.texture.atlas.bitmap.source;

import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

/**
 * AndEngine's IBitmapTextureAtlasSource declares onLoadBitmap and deepCopy; this one declares
 * nothing.
 */
public interface IBitmapTextureAtlasSource extends ITextureAtlasSource {
}
