// Stand-in for AndEngine (no registry serves it): a line or block of text in a font. The text is
// split into lines ('\n', and the auto-wrap mode at the wrap width), each measured with the font;
// the size is the widest line (the wrap width when wrapping) by the lines' heights plus leading.
// setText is lenient: text longer than the character capacity raises the capacity. Nothing is drawn.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {

	private final IFont mFont;
	private final TextOptions mTextOptions;
	private CharSequence mText = "";
	private int mCharactersMaximum;

	private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();
	private final ArrayList<Float> mLineWidths = new ArrayList<Float>();
	private float mLineAlignmentWidth;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// A null text gives a capacity of 0 here, where AndEngine reads its length and throws.
		this(pX, pY, pFont, pText, (pText == null) ? 0 : pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		this.mCharactersMaximum = pCharactersMaximum;
		this.setText(pText);
		this.resetRotationCenter();
		this.resetScaleCenter();
	}

	public TextOptions getTextOptions() {
		return this.mTextOptions;
	}

	public CharSequence getText() {
		return this.mText;
	}

	/** Sets the text and re-measures; null is taken as empty. */
	public void setText(final CharSequence pText) {
		this.mText = (pText == null) ? "" : pText;
		if (this.mText.length() > this.mCharactersMaximum) {
			this.mCharactersMaximum = this.mText.length();
		}
		this.updateLines();
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		this.mTextOptions.mAutoWrap = pAutoWrap;
		this.updateLines();
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		this.mTextOptions.mAutoWrapWidth = pAutoWrapWidth;
		this.updateLines();
	}

	private void updateLines() {
		this.mLines.clear();
		this.mLineWidths.clear();

		final AutoWrap autoWrap = this.mTextOptions.mAutoWrap;
		final float autoWrapWidth = this.mTextOptions.mAutoWrapWidth;
		final String[] paragraphs = this.mText.toString().split("\n", -1);
		for (final String paragraph : paragraphs) {
			if (autoWrap == AutoWrap.WORDS) {
				this.wrapWords(paragraph, autoWrapWidth);
			} else if (autoWrap == AutoWrap.LETTERS || autoWrap == AutoWrap.CJK) {
				this.wrapLetters(paragraph, autoWrapWidth);
			} else {
				this.mLines.add(paragraph);
			}
		}

		float lineWidthMaximum = 0;
		for (final CharSequence line : this.mLines) {
			final float lineWidth = this.measure(line);
			this.mLineWidths.add(lineWidth);
			lineWidthMaximum = Math.max(lineWidthMaximum, lineWidth);
		}
		this.mLineAlignmentWidth = (autoWrap == AutoWrap.NONE) ? lineWidthMaximum : autoWrapWidth;

		final int lineCount = this.mLines.size();
		final float lineHeight = (this.mFont == null) ? 0 : this.mFont.getLineHeight();
		this.mWidth = this.mLineAlignmentWidth;
		this.mHeight = lineCount * lineHeight + (lineCount - 1) * this.mTextOptions.mLeading;
	}

	/** Greedy: words separated by spaces are added to a line while it stays within the width. */
	private void wrapWords(final String pParagraph, final float pAutoWrapWidth) {
		final String[] words = pParagraph.trim().split(" +");
		StringBuilder line = new StringBuilder();
		for (final String word : words) {
			if (line.length() == 0) {
				line.append(word);
			} else if (this.measure(line + " " + word) <= pAutoWrapWidth) {
				line.append(' ').append(word);
			} else {
				this.mLines.add(line.toString());
				line = new StringBuilder(word);
			}
		}
		this.mLines.add(line.toString());
	}

	/** Greedy: characters are added to a line while it stays within the width (at least one each). */
	private void wrapLetters(final String pParagraph, final float pAutoWrapWidth) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < pParagraph.length(); i++) {
			final char character = pParagraph.charAt(i);
			if (line.length() > 0 && this.measure(line.toString() + character) > pAutoWrapWidth) {
				this.mLines.add(line.toString().trim());
				line = new StringBuilder();
				if (character == ' ') {
					continue;
				}
			}
			line.append(character);
		}
		this.mLines.add(line.toString().trim());
	}

	private float measure(final CharSequence pText) {
		// A null font measures as 0 in this stub; AndEngine's Text uses the font throughout and
		// fails on null.
		if (this.mFont == null || pText.length() == 0) {
			return 0;
		}
		return FontUtils.measureText(this.mFont, pText);
	}
}
