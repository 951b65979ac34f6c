// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.texture.TextureManager.
// Keeps the set of textures that are currently loaded; the Engine creates one.
package org.andengine.opengl.texture;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<ITexture, Boolean>()));

	public TextureManager() {
	}

	/** Returns true when the texture was not loaded before. */
	public boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	/** Returns true when the texture was loaded before. */
	public boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}
}
