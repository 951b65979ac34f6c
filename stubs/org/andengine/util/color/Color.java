// Stand-in for AndEngine (no registry serves it): an RGBA colour with components in [0, 1] and packed forms.
package org.andengine.util.color;

public class Color {

	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);

	public static final int WHITE_ABGR_PACKED_INT = WHITE.getABGRPackedInt();
	public static final int BLACK_ABGR_PACKED_INT = BLACK.getABGRPackedInt();

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void set(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void set(final Color pColor) {
		this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	private static int toByte(final float pValue) {
		// Clamps to [0, 1] and rounds, so 0.5 packs as 128 (127.5 rounded) and 1.2 as 255.
		// AndEngine's ColorUtils multiplies by 255 and truncates without clamping, which gives 127
		// for 0.5.
		return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
	}

	/** Alpha in the top byte, then blue, green, red in the low byte. */
	public int getABGRPackedInt() {
		return (toByte(this.mAlpha) << 24) | (toByte(this.mBlue) << 16) | (toByte(this.mGreen) << 8) | toByte(this.mRed);
	}

	/** The ABGR int reinterpreted as float bits (lowest alpha bit cleared so the value is never NaN). */
	public float getABGRPackedFloat() {
		return Float.intBitsToFloat(this.getABGRPackedInt() & 0xFEFFFFFF);
	}

	@Override
	public boolean equals(final Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof Color)) {
			return false;
		}
		final Color other = (Color) pOther;
		return this.mRed == other.mRed && this.mGreen == other.mGreen && this.mBlue == other.mBlue && this.mAlpha == other.mAlpha;
	}

	@Override
	public int hashCode() {
		return this.getABGRPackedInt();
	}

	@Override
	public String toString() {
		return "[Red: " + this.mRed + ", Green: " + this.mGreen + ", Blue: " + this.mBlue + ", Alpha: " + this.mAlpha + "]";
	}
}
