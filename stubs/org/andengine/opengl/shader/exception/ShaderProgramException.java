// Stand-in for AndEngine (no registry serves it): unchecked failure of a shader program.
package org.andengine.opengl.shader.exception;

public class ShaderProgramException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ShaderProgramException(final String pMessage) {
		super(pMessage);
	}

	public ShaderProgramException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}
