/*
 * Resolves a texture region by path; the asset bucket serves as one.
 */
package com.solsalio.ui;

import org.andengine.opengl.texture.region.ITextureRegion;

public interface TextureProvider {
	ITextureRegion getTextureRegion(String path);
}
