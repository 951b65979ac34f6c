// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.Font.
// A font made from an android.graphics.Typeface at a size. Metrics come from android.graphics.Paint
// when it gives real font metrics (a device, Robolectric's native graphics); otherwise from the
// font file's own tables when the font was read from a file (FontFactory.createFromAsset); otherwise
// from size-based proportions of a sans-serif face. getAscent() is negative (above the baseline),
// as the game adds it to positions like the negated base of a bitmap font.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	protected final FontManager mFontManager;
	protected final ITexture mTexture;
	protected final Typeface mTypeface;
	protected final float mSize;

	private final Paint mPaint;
	private final TrueTypeMetrics mTrueTypeMetrics;
	private final boolean mPaintMeasures;
	private final float mAscent;
	private final float mDescent;
	private final float mLineHeight;
	private final Map<Character, Letter> mLetters = new HashMap<Character, Letter>();

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
		this(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColorARGBPackedInt, null);
	}

	Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt, final TrueTypeMetrics pTrueTypeMetrics) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mTrueTypeMetrics = pTrueTypeMetrics;

		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mPaintMeasures = fontMetrics.ascent < 0 && fontMetrics.descent > 0 && this.mPaint.measureText("M") != this.mPaint.measureText("i");

		if (this.mPaintMeasures) {
			this.mAscent = fontMetrics.ascent;
			this.mDescent = fontMetrics.descent;
		} else if (pTrueTypeMetrics != null) {
			final float scale = pSize / pTrueTypeMetrics.getUnitsPerEm();
			this.mAscent = -pTrueTypeMetrics.getAscender() * scale;
			this.mDescent = pTrueTypeMetrics.getDescender() * scale;
		} else {
			this.mAscent = -0.93f * pSize;
			this.mDescent = 0.24f * pSize;
		}
		this.mLineHeight = (float) Math.ceil(this.mDescent - this.mAscent);
	}

	/** Distance from the baseline to the top of the tallest glyphs; negative (y grows downwards). */
	public float getAscent() {
		return this.mAscent;
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public void load() {
		if (this.mTexture != null) {
			this.mTexture.load();
		}
		if (this.mFontManager != null) {
			this.mFontManager.loadFont(this);
		}
	}

	@Override
	public void unload() {
		if (this.mTexture != null) {
			this.mTexture.unload();
		}
		if (this.mFontManager != null) {
			this.mFontManager.unloadFont(this);
		}
	}

	@Override
	public Letter getLetter(final char pCharacter) {
		synchronized (this.mLetters) {
			Letter letter = this.mLetters.get(pCharacter);
			if (letter == null) {
				final float advance = this.measureAdvance(pCharacter);
				letter = new Letter(pCharacter, advance, advance, this.mLineHeight, 0, 0);
				this.mLetters.put(pCharacter, letter);
			}
			return letter;
		}
	}

	private float measureAdvance(final char pCharacter) {
		if (pCharacter == '\n' || pCharacter == '\r') {
			return 0;
		}
		if (this.mPaintMeasures) {
			return this.mPaint.measureText(String.valueOf(pCharacter));
		}
		if (this.mTrueTypeMetrics != null) {
			return this.mTrueTypeMetrics.getAdvanceWidth(pCharacter) * this.mSize / this.mTrueTypeMetrics.getUnitsPerEm();
		}
		return Font.approximateAdvance(pCharacter, this.mTypeface != null && this.mTypeface.isBold()) * this.mSize;
	}

	/** Advance of a character as a share of the font size, in the proportions of a sans-serif face. */
	private static float approximateAdvance(final char pCharacter, final boolean pBold) {
		final float share;
		if (pCharacter == ' ') {
			share = 0.25f;
		} else if ("iljtfrI.,:;'!|()[]`".indexOf(pCharacter) >= 0) {
			share = 0.3f;
		} else if ("mwMW@%".indexOf(pCharacter) >= 0) {
			share = 0.85f;
		} else if (Character.isDigit(pCharacter)) {
			share = 0.56f;
		} else if (Character.isUpperCase(pCharacter)) {
			share = 0.66f;
		} else {
			share = 0.54f;
		}
		return pBold ? share * 1.06f : share;
	}
}
