// Stand-in for AndEngine (no registry serves it): org.andengine.util.adt.io.in.AssetInputStreamOpener.
// Opens an asset of the APK through the AssetManager.
package org.andengine.util.adt.io.in;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetInputStreamOpener implements IInputStreamOpener {
	private final AssetManager mAssetManager;
	private final String mAssetPath;

	public AssetInputStreamOpener(final AssetManager pAssetManager, final String pAssetPath) {
		this.mAssetManager = pAssetManager;
		this.mAssetPath = pAssetPath;
	}

	@Override
	public InputStream open() throws IOException {
		return this.mAssetManager.open(this.mAssetPath);
	}

	@Override
	public String toString() {
		return "asset:" + this.mAssetPath;
	}
}
