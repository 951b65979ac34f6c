// Stand-in for AndEngine (no registry serves it): holds the scene, the camera (with its HUD), the
// managers and the engine-level update handlers. There is no update thread and no GL thread: time
// advances only when onUpdate(long) is called (by the launcher or a test), by exactly that much.
// Touches arrive through onTouch (the render view's touch listener) or onTouchEvent.
package org.andengine.engine;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.ITouchEventCallback;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.view.MotionEvent;
import android.view.View;

public class Engine implements View.OnTouchListener, ITouchEventCallback {

	private final Camera mCamera;

	private volatile boolean mRunning;
	private volatile Scene mScene;

	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private volatile int mSurfaceWidth;
	private volatile int mSurfaceHeight;


	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	// ===========================================================
	// Getters
	// ===========================================================

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	/** Takes effect at once, from any thread. */
	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mShaderProgramManager;
	}

	/** @throws IllegalStateException when the engine options did not ask for sound. */
	public SoundManager getSoundManager() throws IllegalStateException {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	/** @throws IllegalStateException when the engine options did not ask for music. */
	public MusicManager getMusicManager() throws IllegalStateException {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return this.mMusicManager;
	}

	// ===========================================================
	// Running
	// ===========================================================

	public void start() {
		this.mRunning = true;
	}

	public void stop() {
		this.mRunning = false;
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public void onDestroy() {
		// This stub only clears the running flag, while AndEngine's onDestroy also ends the update
		// thread and releases the scene and the managers' resources.
		this.stop();
	}

	// ===========================================================
	// Update
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Queues the runnable for the start of the next update; callable from any thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	/**
	 * Advances the engine by pNanosecondsElapsed of simulated time, when it is running: runs the
	 * runnables queued so far, the engine's update handlers, the camera (which updates the HUD), then
	 * the scene (which updates its child scene).
	 */
	public void onUpdate(final long pNanosecondsElapsed) {
		if (!this.mRunning) {
			return;
		}
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;

		for (int queued = this.mUpdateThreadRunnables.size(); queued > 0; queued--) {
			final Runnable runnable = this.mUpdateThreadRunnables.poll();
			if (runnable == null) {
				break;
			}
			runnable.run();
		}

		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(secondsElapsed);
		}

		if (this.mCamera != null) {
			this.mCamera.onUpdate(secondsElapsed);
		}

		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/**
	 * Touch listener of the render view: the event's view pixels are mapped onto the surface (when
	 * the view has been laid out) and handed to onTouchEvent.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final int pointerIndex = pMotionEvent.getActionIndex();
		float x = pMotionEvent.getX(pointerIndex);
		float y = pMotionEvent.getY(pointerIndex);
		if (pView != null && pView.getWidth() > 0 && pView.getHeight() > 0 && this.mSurfaceWidth > 0 && this.mSurfaceHeight > 0) {
			x = x * this.mSurfaceWidth / pView.getWidth();
			y = y * this.mSurfaceHeight / pView.getHeight();
		}
		int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = TouchEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = TouchEvent.ACTION_UP;
		}
		this.onTouchEvent(TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(pointerIndex), pMotionEvent));
		return true;
	}

	/**
	 * Delivers a touch given in surface pixels (the surface has the camera's size unless
	 * setSurfaceSize said otherwise) while the engine is running: first to the camera's HUD, in camera
	 * coordinates, then, if the HUD did not handle it, to the scene in scene coordinates.
	 * @return whether the HUD or the scene handled it.
	 */
	@Override
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		if (!this.mRunning) {
			return false;
		}
		final Camera camera = this.mCamera;
		final Scene scene = this.mScene;
		if (camera != null) {
			camera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mSurfaceWidth, this.mSurfaceHeight);
			final HUD hud = camera.getHUD();
			if (hud != null) {
				pSurfaceTouchEvent.offset(-camera.getXMin(), -camera.getYMin());
				final boolean handledByHUD = hud.onSceneTouchEvent(pSurfaceTouchEvent);
				pSurfaceTouchEvent.offset(camera.getXMin(), camera.getYMin());
				if (handledByHUD) {
					return true;
				}
			}
		}
		return scene != null && scene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}
