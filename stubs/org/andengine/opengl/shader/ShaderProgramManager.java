// Stand-in for AndEngine (no registry serves it): records the shader programs the game loads.
package org.andengine.opengl.shader;

import java.util.ArrayList;
import java.util.List;

public class ShaderProgramManager {

	private final List<ShaderProgram> mShaderPrograms = new ArrayList<ShaderProgram>();

	public ShaderProgramManager() {
	}

	public synchronized void loadShaderProgram(final ShaderProgram pShaderProgram) {
		if (pShaderProgram != null && !this.mShaderPrograms.contains(pShaderProgram)) {
			this.mShaderPrograms.add(pShaderProgram);
		}
	}
}
