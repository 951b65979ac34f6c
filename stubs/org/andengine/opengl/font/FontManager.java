// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.FontManager.
// Keeps the set of fonts that are currently loaded; the Engine creates one.
package org.andengine.opengl.font;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class FontManager {
	private final Set<IFont> mFontsLoaded = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<IFont, Boolean>()));

	public FontManager() {
	}

	public void loadFont(final IFont pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public void unloadFont(final IFont pFont) {
		this.mFontsLoaded.remove(pFont);
	}
}
