// Stand-in for AndEngine (no registry serves it; this class is from the game's engine fork): a Text
// the game builds with Text's (x, y, font, text, capacity, vbo manager) constructor.
package org.andengine.entity.text;

import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MSText extends Text {

	public MSText(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, pVertexBufferObjectManager);
	}
}
