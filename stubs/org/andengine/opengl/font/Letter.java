// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.Letter.
// Metrics of one character of a font: how far it advances the pen, its glyph box, and (bitmap
// fonts) the kerning against the character before it. The offsets it is given are not kept.
package org.andengine.opengl.font;

import java.util.HashMap;
import java.util.Map;

public class Letter {
	public final char mCharacter;
	public final float mAdvance;
	public final float mWidth;
	public final float mHeight;
	private Map<Character, Float> mKernings;

	public Letter(final char pCharacter, final float pAdvance, final float pWidth, final float pHeight, final float pOffsetX, final float pOffsetY) {
		this.mCharacter = pCharacter;
		this.mAdvance = pAdvance;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	void addKerning(final char pPreviousCharacter, final float pAmount) {
		if (this.mKernings == null) {
			this.mKernings = new HashMap<Character, Float>();
		}
		this.mKernings.put(pPreviousCharacter, pAmount);
	}

	/** The extra advance when this letter follows pPreviousCharacter (0 when none is defined). */
	public float getKerning(final char pPreviousCharacter) {
		if (this.mKernings == null) {
			return 0;
		}
		final Float amount = this.mKernings.get(pPreviousCharacter);
		return amount == null ? 0 : amount.floatValue();
	}

	@Override
	public String toString() {
		return "Letter('" + this.mCharacter + "', advance=" + this.mAdvance + ", " + this.mWidth + "x" + this.mHeight + ")";
	}
}
