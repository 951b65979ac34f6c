// Stand-in for AndEngine (no registry serves it): a shader program. There is no GL context, so it
// keeps nothing and never compiles; every location is -1 (GL's "none").
package org.andengine.opengl.shader;

import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {

	protected int mProgramID = -1;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
	}

	protected void link(final GLState pGLState) {
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}

	public void unbind(final GLState pGLState) {
	}

	public int getUniformLocation(final String pUniformName) {
		return -1;
	}

	public int getUniformLocationOptional(final String pUniformName) {
		return -1;
	}

	public void setUniformOptional(final String pUniformName, final float pX) {
	}
}
