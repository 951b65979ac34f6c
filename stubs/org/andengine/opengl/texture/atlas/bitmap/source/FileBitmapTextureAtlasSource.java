// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource.
// An image file of the file system; its size is read from the image header (BitmapFactory with
// inJustDecodeBounds). An unreadable file is logged and gives a 0x0 source.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.util.debug.Debug;

/**
 * Unlike AndEngine's FileBitmapTextureAtlasSource, this source cannot load its bitmap or copy
 * itself. It only records the file and the size read from its header.
 */
public class FileBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final File mFile;

	FileBitmapTextureAtlasSource(final File pFile, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		this.mFile = pFile;
	}

	public static FileBitmapTextureAtlasSource create(final File pFile) {
		return FileBitmapTextureAtlasSource.create(pFile, 0, 0);
	}

	public static FileBitmapTextureAtlasSource create(final File pFile, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (pFile.canRead()) {
			BitmapFactory.decodeFile(pFile.getPath(), options);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			Debug.e("Failed reading the image size in FileBitmapTextureAtlasSource. File: " + pFile);
			return new FileBitmapTextureAtlasSource(pFile, pTextureX, pTextureY, 0, 0);
		}
		return new FileBitmapTextureAtlasSource(pFile, pTextureX, pTextureY, options.outWidth, options.outHeight);
	}

	public File getFile() {
		return this.mFile;
	}

	@Override
	public String toString() {
		return super.toString() + " file " + this.mFile;
	}
}
