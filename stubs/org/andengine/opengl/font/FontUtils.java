// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.FontUtils.
// Measures the width of one line of text with a font's per-character advances (plus kerning).
// Characters the font does not have add nothing.
package org.andengine.opengl.font;

public class FontUtils {
	private FontUtils() {
	}

	public static float measureText(final IFont pFont, final CharSequence pText) {
		return pText == null ? 0 : FontUtils.measureText(pFont, pText, 0, pText.length());
	}

	public static float measureText(final IFont pFont, final CharSequence pText, final int pStart, final int pEnd) {
		float width = 0;
		char previous = 0;
		boolean hasPrevious = false;
		for (int i = pStart; i < pEnd; i++) {
			final char character = pText.charAt(i);
			final Letter letter = pFont.getLetter(character);
			if (letter == null) {
				continue;
			}
			if (hasPrevious) {
				width += letter.getKerning(previous);
			}
			width += letter.mAdvance;
			previous = character;
			hasPrevious = true;
		}
		return width;
	}
}
