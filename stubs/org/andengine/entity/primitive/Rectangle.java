// Stand-in for AndEngine (no registry serves it): a plain rectangle (colour, alpha, size). In the
// game's engine fork a rectangle is an ISprite (the game builds its Rectangle widgets as ISprite).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.ISprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape implements ISprite {

	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
	}
}
