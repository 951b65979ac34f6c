// Stand-in for AndEngine (no registry serves it): org.andengine.util.texturepack.TexturePackTextureRegion.
// One <textureregion> of a texture pack: the rectangle in the pack's texture plus its id and its
// source image name (src). The trimmed flag and the untrimmed source rectangle are not kept.
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackTextureRegion extends TextureRegion {
	private final int mID;
	private final String mSource;

	public TexturePackTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pID, final String pSource, final boolean pRotated, final boolean pTrimmed, final int pSourceX, final int pSourceY, final int pSourceWidth, final int pSourceHeight) {
		// AndEngine's TexturePackTextureRegion keeps pTrimmed and the source rectangle behind
		// getters, but here they are dropped.
		super(pTexture, pX, pY, pWidth, pHeight, pRotated);
		this.mID = pID;
		this.mSource = pSource;
	}

	public int getID() {
		return this.mID;
	}

	public String getSource() {
		return this.mSource;
	}

	@Override
	public String toString() {
		return "TexturePackTextureRegion(id=" + this.mID + ", src=" + this.mSource + ", " + super.toString() + ")";
	}
}
