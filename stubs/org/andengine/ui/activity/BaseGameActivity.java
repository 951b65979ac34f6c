// Stand-in for AndEngine (no registry serves it): the activity that runs an engine game. onCreate
// builds the engine (onCreateEngineOptions, onCreateEngine) and the content view (onSetContentView).
// There is no GL thread: the end of onResume stands for the render surface appearing, on the
// calling thread. The first time, onSurfaceCreated creates the game (onCreateResources,
// onCreateScene, engine.setScene, onGameCreated, onResumeGame, which starts the
// engine); later, a surface whose GL context was not preserved brings onSurfaceCreated again
// (onReloadResources), and a paused game is resumed. Each time onSurfaceChanged follows, with the
// camera's size as the surface size. onPause pauses the game (onPauseGame stops the engine).
package org.andengine.ui.activity;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {

	private static final String TAG = "AndEngine";

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private final GLState mGLState = new GLState();

	private boolean mGamePaused;
	private boolean mGameCreated;
	private boolean mCreateGameCalled;
	private boolean mOnReloadResourcesScheduled;

	private boolean mResumed;
	private boolean mSurfaceAlive;
	private boolean mGLContextAlive;

	// ===========================================================
	// Game hooks
	// ===========================================================

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	public void onGameCreated() {
		this.mGameCreated = true;

		if (this.mOnReloadResourcesScheduled) {
			this.mOnReloadResourcesScheduled = false;
			this.onReloadResources();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	@Override
	public synchronized void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	@Override
	public void onReloadResources() {
	}

	@Override
	public void onGameDestroyed() {
		this.mGameCreated = false;
	}

	// ===========================================================
	// Activity lifecycle
	// ===========================================================

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		this.mGamePaused = true;
		// Unlike AndEngine's onCreate, this one neither starts the engine's update thread nor
		// applies the engine options to the window.
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.mResumed = true;
		if (this.mRenderSurfaceView != null) {
			this.mRenderSurfaceView.onResume();
		}
		// AndEngine's onResume also takes a wake lock when the engine options ask for one; no wake
		// lock is taken here.
		this.onSurfaceReady();
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.mResumed = false;
		if (this.mRenderSurfaceView != null) {
			this.mRenderSurfaceView.onPause();
		}
		this.mSurfaceAlive = false;
		if (this.mRenderSurfaceView == null || !this.mRenderSurfaceView.getPreserveEGLContextOnPause()) {
			this.mGLContextAlive = false;
		}

		if (!this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);

		if (pHasWindowFocus) {
			if (this.mGamePaused && this.mGameCreated) {
				this.onResumeGame();
			}
		} else {
			if (!this.mGamePaused) {
				this.onPauseGame();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.mEngine != null) {
			// AndEngine's onDestroy also calls onDestroyResources and then clears mEngine. Here no
			// resources are released and mEngine keeps its reference after destruction.
			this.mEngine.onDestroy();
		}
		this.onGameDestroyed();
	}

	// ===========================================================
	// Render surface
	// ===========================================================

	/** Stands for the GL thread's surface callbacks, which never come: there is no GL thread. */
	private void onSurfaceReady() {
		if (!this.mResumed || this.mSurfaceAlive || this.mEngine == null || this.isFinishing()) {
			return;
		}
		this.mSurfaceAlive = true;

		final Camera camera = this.mEngine.getCamera();
		final int width = (camera == null) ? 0 : Math.round(camera.getWidth());
		final int height = (camera == null) ? 0 : Math.round(camera.getHeight());
		this.mEngine.setSurfaceSize(width, height);

		if (!this.mGLContextAlive) {
			this.mGLContextAlive = true;
			this.onSurfaceCreated(this.mGLState);
		}
		this.onSurfaceChanged(this.mGLState, width, height);

		if (this.mGameCreated && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	public synchronized void onSurfaceCreated(final GLState pGLState) {
		if (this.mGameCreated) {
			this.onReloadResources();

			if (this.mGamePaused && this.mGameCreated) {
				this.onResumeGame();
			}
		} else {
			if (this.mCreateGameCalled) {
				this.mOnReloadResourcesScheduled = true;
			} else {
				this.mCreateGameCalled = true;
				this.onCreateGame();
			}
		}
	}

	@Override
	public synchronized void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
	}

	private void onCreateGame() {
		try {
			// These run directly one after another. AndEngine instead passes callbacks to
			// onCreateResources, onCreateScene and onPopulateScene, and each step starts the next
			// when its callback is invoked.
			this.onCreateResources();
			final Scene scene = this.onCreateScene();
			this.mEngine.setScene(scene);
			this.onGameCreated();
			this.onResumeGame();
		} catch (final Throwable pThrowable) {
			Log.e(BaseGameActivity.TAG, this.getClass().getSimpleName() + ".onCreateGame failed", pThrowable);
			pThrowable.printStackTrace();
		}
	}

	// ===========================================================
	// Content view
	// ===========================================================

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		this.setContentView(this.mRenderSurfaceView, BaseGameActivity.createSurfaceViewLayoutParams());
	}

	protected static FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	// ===========================================================
	// Getters
	// ===========================================================

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mEngine.getShaderProgramManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	/** Queues the runnable for the engine's next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
