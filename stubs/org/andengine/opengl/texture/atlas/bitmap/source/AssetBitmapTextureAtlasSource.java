// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource.
// An image asset of the APK; its size is read from the image header (BitmapFactory with
// inJustDecodeBounds). An unreadable asset is logged and gives a 0x0 source.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.util.debug.Debug;

public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;

	/**
	 * The asset manager is ignored in this stub, unlike AndEngine, which keeps it so the source
	 * can decode the asset's pixels when the atlas loads; here only the size from the header
	 * exists.
	 */
	AssetBitmapTextureAtlasSource(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		this.mAssetPath = pAssetPath;
	}

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		return AssetBitmapTextureAtlasSource.create(pAssetManager, pAssetPath, 0, 0);
	}

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			final InputStream in = pAssetManager.open(pAssetPath);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			Debug.e("Failed reading the image size in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		}
		final int width = Math.max(0, options.outWidth);
		final int height = Math.max(0, options.outHeight);
		return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, pTextureX, pTextureY, width, height);
	}

	@Override
	public String toString() {
		return super.toString() + " asset " + this.mAssetPath;
	}
}
