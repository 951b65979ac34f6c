// Stand-in for AndEngine (no registry serves it): told when the render surface is (re)created or
// resized.
package org.andengine.opengl.view;

import org.andengine.opengl.util.GLState;

public interface IRendererListener {

	public void onSurfaceCreated(final GLState pGLState);

	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight);
}
