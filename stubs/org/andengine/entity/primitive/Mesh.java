// Stand-in for AndEngine (no registry serves it): a shape given by vertex data (the game's payline
// beams). It has no area, so it never contains a touch.
package org.andengine.entity.primitive;

import org.andengine.entity.primitive.vbo.IMeshVertexBufferObject;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class Mesh extends Shape {

	public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributes();

	public Mesh(final float pX, final float pY, final int pVertexCount, final DrawMode pDrawMode, final IMeshVertexBufferObject pMeshVertexBufferObject) {
		// Ignores vertex count, draw mode and buffer, which AndEngine keeps to draw.
		super(pX, pY, null);
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}
}
