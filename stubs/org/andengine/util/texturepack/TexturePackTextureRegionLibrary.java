// Stand-in for AndEngine (no registry serves it): org.andengine.util.texturepack.TexturePackTextureRegionLibrary.
// The regions of one texture pack, looked up by id or by source image name (src).
package org.andengine.util.texturepack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TexturePackTextureRegionLibrary {
	private final Map<Integer, TexturePackTextureRegion> mIDMapping = new LinkedHashMap<Integer, TexturePackTextureRegion>();
	private final Map<String, TexturePackTextureRegion> mSourceMapping = new HashMap<String, TexturePackTextureRegion>();

	public TexturePackTextureRegionLibrary() {
	}

	public void put(final TexturePackTextureRegion pTexturePackTextureRegion) {
		// A repeated id or src overwrites the earlier entry here, whereas AndEngine's library
		// throws IllegalArgumentException on such a collision.
		this.mIDMapping.put(pTexturePackTextureRegion.getID(), pTexturePackTextureRegion);
		this.mSourceMapping.put(pTexturePackTextureRegion.getSource(), pTexturePackTextureRegion);
	}

	/** Returns null when no region has that id. */
	public TexturePackTextureRegion get(final int pID) {
		return this.mIDMapping.get(pID);
	}

	/** Returns null when no region has that source name. */
	public TexturePackTextureRegion get(final String pSource) {
		return this.mSourceMapping.get(pSource);
	}

	public Map<Integer, TexturePackTextureRegion> getIDMapping() {
		return this.mIDMapping;
	}
}
