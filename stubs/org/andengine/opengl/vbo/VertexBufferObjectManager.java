// Stand-in for AndEngine (no registry serves it): the engine's vertex buffer manager. No GL
// buffers exist, so it is only the handle shapes are built with.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {

	public VertexBufferObjectManager() {
	}
}
