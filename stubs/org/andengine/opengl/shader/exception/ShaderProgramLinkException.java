// Stand-in for AndEngine (no registry serves it): unchecked failure to link a shader program.
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends ShaderProgramException {

	private static final long serialVersionUID = 1L;

	public ShaderProgramLinkException(final String pMessage) {
		super(pMessage);
	}
}
