// Stand-in for AndEngine (no registry serves it): the vertex layout handed to shaders. Holds
// nothing, since nothing is drawn.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {

	public VertexBufferObjectAttributes() {
	}
}
