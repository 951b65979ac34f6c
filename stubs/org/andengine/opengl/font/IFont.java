// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.IFont.
// What Text and FontUtils need from a font: line height and per-character metrics.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	public ITexture getTexture();

	public void load();

	public void unload();

	/** Distance between two baselines, in pixels. */
	public float getLineHeight();

	/** The metrics of the character, or null when the font has no such character. */
	public Letter getLetter(char pCharacter);
}
