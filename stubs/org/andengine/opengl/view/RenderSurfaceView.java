// Stand-in for AndEngine (no registry serves it): the engine's GLSurfaceView. No renderer is given
// to GLSurfaceView, so no GL thread is ever started and its surface callbacks do nothing; the
// activity reports surface creation itself. The engine is the view's touch listener.
package org.andengine.opengl.view;

import org.andengine.engine.Engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class RenderSurfaceView extends GLSurfaceView {

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/** Makes the engine this view's touch listener; the activity itself reports surface events. */
	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		// pRendererListener is ignored here. AndEngine instead builds a renderer from the engine
		// and the listener and sets it on GLSurfaceView.
		this.setOnTouchListener(pEngine);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceRedrawNeeded(final SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceRedrawNeededAsync(final SurfaceHolder pHolder, final Runnable pFinishDrawing) {
		pFinishDrawing.run();
	}
}
