/*
 * Creates one text label on a popup from a TextSetup. It uses either a font loaded from the
 * setup's path, HD/SD sizes and ARGB color, or a named bitmap font. The popup's reference element
 * named in the setup places the label, which shows the first string. If the font or reference
 * element is missing, no label is made and text stays null, which setText tolerates. releaseFonts
 * unloads whichever font was loaded.
 */
package com.solsalio.cslotg.minigames;

import android.graphics.Color;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.text.TextLabel;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

class MiniGameText {


		MiniGameText(PooledSprite popup, TextSetup spec,
			boolean visible) {
		// Asserts run only with assertions enabled; otherwise a null spec fails with
		// NullPointerException on the next line.
		assert (spec != null) : "TextSetup can't be null";

		TextOptions textOp = new TextOptions();
		textOp.setHorizontalAlign(spec.getHorizontalAlign());
		// The color array is read in alpha, red, green, blue order, as Color.argb expects.
		font = Utils.getAssetBucket().getFont(spec.font.path,
				spec.font.sizeHD, spec.font.sizeSD,
				Color.argb(spec.font.color[0], spec.font.color[1],
						spec.font.color[2], spec.font.color[3]));
		if (font != null) {
			AlignedElement ref = popup.findElement(spec._ref);
			if (ref != null) { // Compute text length
				int strLen = 0;
				// The scan stops at the first null string, so later strings do not count toward
				// the length.
				for (int i = 0;
						i < spec.string.size() && spec.string.get(i) != null;
						i++)
					strLen = strLen < spec.string.get(i).length() ? spec.string
							.get(i).length() : strLen;

				// The font's ascent serves as the line height; the bitmap constructor passes the
				// negated base instead. An empty string list throws here.
				float[] textPos = computeTextPosition(ref,
						spec.getHorizontalAlign(), spec.getverticalAlign(), font.getAscent(),
						spec.string.get(0));
				// Capacity is the longest string's length plus 8: strings of 3 and 5 characters
				// give 13.
				text = new TextLabel(textPos[0], textPos[1], font,
						String.valueOf(""), strLen + 8, textOp, Utils
						.assetBucket.getEngine()
						.getVertexBufferObjectManager());
				text.setText(spec.string.get(0));
				text.setVisible(visible);
				popup.attachChild(text);
			}
		}
	}

	MiniGameText(PooledSprite popup, TextSetup spec,
			BitMapFontSetup bitMapFont,
			boolean visible) {
		assert (spec != null) : "TextSetup can't be null";
		TextOptions textOp = new TextOptions();
		textOp.setHorizontalAlign(spec.getHorizontalAlign());
		bitmapFont = Utils.getAssetBucket().getBitmapFont(bitMapFont.root,
				bitMapFont.name);

		if (bitmapFont != null) {

			AlignedElement ref = popup.findElement(spec._ref);
			if (ref != null) { // Compute text length
				int strLen = 0;
				for (int i = 0;
						i < spec.string.size() && spec.string.get(i) != null;
						i++)
					strLen = strLen < spec.string.get(i).length() ? spec.string
							.get(i).length() : strLen;

				float[] textPos = computeTextPosition(ref,
						spec.getHorizontalAlign(), spec.getverticalAlign(), -bitmapFont.getBase(),
						spec.string.get(0));
				text = new TextLabel(textPos[0], textPos[1], bitmapFont,
						String.valueOf(""), strLen + 8, textOp, Utils
						.assetBucket.getEngine()
						.getVertexBufferObjectManager());
				text.setText(spec.string.get(0));
				text.setVisible(visible);
				popup.attachChild(text);
			}
		}
	}

	private float[] computeTextPosition(AlignedElement ref,
			HorizontalAlign hAlign, VerticalAlign vAlign,
			float fontLineHeight, String str) {
		// Compute line wraps
		int idx = 0;
		int newLineCount = 0;
		// Alignment is taken from the reference box first; the newline count then shifts Y.
		float[] textPos = BaseScene.computeAlignedPosition(
				ref.getX(), ref.getTopY(), ref.getWidth(), ref.getHeight(),
				hAlign, vAlign, fontLineHeight);

		// Counts each "\n" by searching again one character past the previous match.
		do {
			idx = str.indexOf("\n", idx);
			if (idx != -1) {
				newLineCount++;
				idx++;
			}
		} while (idx != -1);
		// Y grows by one line height per newline beyond the first: two newlines add one line
		// height, while one or none add nothing.
		if (newLineCount != 0)
			textPos[1] += (newLineCount - 1) * fontLineHeight;

		return textPos;
	}

	/**
	 * Does nothing when no label was created.
	 */
	void setText(String string) {
		if (text != null) {
			text.setText(string);
		}

	}

	/**
	 * Unloads and nulls each font, so a second call does nothing.
	 */
	void releaseFonts() {
		if (font != null) {
			font.unload();
			font = null;
		}
		if (bitmapFont != null) {
			bitmapFont.unload();
			bitmapFont = null;
		}
	}

	public TextLabel text;
	Font font;
	BitmapFont bitmapFont;
}
