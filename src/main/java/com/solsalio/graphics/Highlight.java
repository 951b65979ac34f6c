/*
 * The constructor builds the four bars as children sized from the clamped line width. It hides the
 * rectangle's own fill and colours the bars through the overridden setColor. The slot index is
 * only stored for the reel.
 */
package com.solsalio.graphics;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Outline rectangle drawn around a winning symbol. The rectangle itself stays transparent; four
 * border bars of lineWidth thickness lie inside its bounds and carry the colour. The slot index
 * tells the reel which visible slot the outline belongs to.
 */
public class Highlight extends Rectangle {

	private final Rectangle top;
	private final Rectangle bottom;
	private final Rectangle left;
	private final Rectangle right;
	private int slotIndex;

	public Highlight(float x, float y, float width, float height, float lineWidth, Color color, VertexBufferObjectManager vbom) {
		super(x, y, width, height, vbom);
		// The line cannot be thicker than half the box, or the bars would overlap past the centre.
		float line = Math.max(0f, Math.min(lineWidth, Math.min(width, height) / 2f));
		// With width 100, height 40 and lineWidth 30, the line becomes 20: top and bottom fill the
		// box and the side bars get height 0. A negative lineWidth gives 0.
		top = new Rectangle(0, 0, width, line, vbom);
		bottom = new Rectangle(0, height - line, width, line, vbom);
		// The side bars fit between the top and bottom bars, so no corner is covered twice.
		left = new Rectangle(0, line, line, height - 2 * line, vbom);
		right = new Rectangle(width - line, line, line, height - 2 * line, vbom);
		attachChild(top);
		attachChild(bottom);
		attachChild(left);
		attachChild(right);
		// Only the border is seen: the inner area is fully transparent.
		super.setAlpha(0f);
		setColor(color);
	}

	/**
	 * Colours the border; the inner area stays transparent.
	 */
	@Override
	public void setColor(Color color) {
		// The engine may set a colour while constructing, before the bars exist.
		if (top == null)
			return;
		top.setColor(color);
		bottom.setColor(color);
		left.setColor(color);
		right.setColor(color);
	}

	public void setSlotIndex(int slotIndex) {
		this.slotIndex = slotIndex;
	}

	public int getSlotIndex() {
		return slotIndex;
	}
}
