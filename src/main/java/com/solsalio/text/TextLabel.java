/*
 * setText records the aligned anchor before the text changes and moves x afterwards, so the anchor
 * stays in place. anchorOffset turns the horizontal alignment into a distance from x.
 */
package com.solsalio.text;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * Text label placed on a reference element of a layout: a Text built with text options (alignment)
 * and a fixed character capacity. Its x is an anchor (BaseScene.computeAlignedPosition) that the
 * alignment keeps: the left edge, the centre or the right edge of the text, also when the text
 * changes.
 */
public class TextLabel extends Text {

	public TextLabel(float x, float y, IFont font, CharSequence text, int maxCharacters, TextOptions options, VertexBufferObjectManager vbom) {
		super(x, y, font, text, maxCharacters, options, vbom);
	}

	@Override
	public void setText(CharSequence text) {
		// Centred text at x 100 with width 40 has its anchor at 120. If the new text is 60 wide, x
		// becomes 120 - 30 = 90.
		float anchor = getX() + anchorOffset();
		super.setText(text);
		setX(anchor - anchorOffset());
	}

	private float anchorOffset() {
		// Missing options or a missing alignment count as left.
		HorizontalAlign align = getTextOptions() == null ? null : getTextOptions().getHorizontalAlign();
		return align == HorizontalAlign.CENTER ? getWidth() / 2 : align == HorizontalAlign.RIGHT ? getWidth() : 0;
	}
}
