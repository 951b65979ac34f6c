package com.solsalio.text;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text label placed on a reference element of a layout: a plain Text built with text options
 * (alignment) and a fixed character capacity.
 */
public class TextLabel extends Text {

	public TextLabel(float x, float y, IFont font, CharSequence text, int maxCharacters, TextOptions options, VertexBufferObjectManager vbom) {
		super(x, y, font, text, maxCharacters, options, vbom);
	}
}
