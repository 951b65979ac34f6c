/*
 * Drives the real game under Robolectric for tests. Time moves only through frame, which runs one
 * 1/30 s engine update and then drains the main looper; run and until are built on it. tap, touch
 * and back feed input through the engine's touch dispatch and the activity's key dispatch. find,
 * all and texts search the entity tree. Each test makes one GameRun, usually through inLobby or
 * the InLobby base, and ends it with quit.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.ui.PooledSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The real game started under Robolectric, for tests: GameActivity through the activity controller
 * (its application from the manifest), simulated time through Engine.onUpdate and taps through the
 * engine's touch dispatch. Test classes run with RobolectricTestRunner and
 * {@code @LazyApplication(LazyLoad.ON)}, so that the storage is mounted before SMApplication starts
 * (or extend {@link InLobby}).
 */
public class GameRun {
	public final GameActivity activity;
	public final Engine engine;
	public final SMApplication app;
	/** The activity's lifecycle (e.g. pause().stop() as when the player leaves the game). */
	public final ActivityController<GameActivity> lifecycle;

	public GameRun() {
		// Mounted first because setup() drives the activity through its creation, and the
		// application reads storage as it starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		lifecycle = Robolectric.buildActivity(GameActivity.class).setup();
		activity = lifecycle.get();
		engine = activity.getEngine();
		app = activity.application;
	}

	/** The application alone, as Android creates it from the manifest, with the storage mounted. */
	public static SMApplication application() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Under lazy loading, the application is created on this first access, after the storage
		// is mounted.
		return (SMApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts the game and waits for the lobby ({@link #untilLobby()}). */
	public static GameRun inLobby() {
		GameRun game = new GameRun();
		game.untilLobby();
		return game;
	}

	/**
	 * Runs until the lobby shows, its buttons registered and the top bar over it. The top bar comes
	 * as the lobby is built, its buttons a frame or more later (MainSetupTask, whose last step makes
	 * the bonus timer).
	 */
	public void untilLobby() {
		// The lobby must be current, the shared top bar's addButton must sit in the lobby's tree,
		// and the bonus timer sprite must exist, which MainSetupTask's last step makes.
		until(() -> engine.getScene() instanceof LobbyScene && root(BaseScene.sharedInstance.addButton) == engine.getScene()
				&& ((LobbyScene) engine.getScene()).bonusTimerSprite != null);
		run(0.1f);
	}

	/** Taps the lobby's first table and waits until it takes taps (its loading overlay gone). */
	public TableScene openTable() {
		tap(find("button_preview"));
		// The HUD is the loading overlay; the table takes taps only once it stops showing.
		until(() -> engine.getScene() instanceof TableScene && !((LoadingOverlay) engine.getCamera().getHUD()).isShowing());
		run(0.5f);
		return (TableScene) engine.getScene();
	}

	/** Taps the top bar's coins button and waits for the store. */
	public StoreScene openStore() {
		tap(BaseScene.sharedInstance.addButton);
		until(() -> engine.getScene() instanceof StoreScene);
		return (StoreScene) engine.getScene();
	}

	/** Advances the game by simulated seconds, a 1/30 s frame at a time. */
	public void run(float seconds) {
		// Runs about seconds × 30 frames: run(1) is about 30 frames, and float accumulation may
		// add one more.
		for (float t = 0; t < seconds; t += 1 / 30f) {
			frame();
		}
	}

	/** Runs frames until done holds; the game's background tasks get real time between frames. */
	public void until(BooleanSupplier done) {
		// At most 3000 frames, which is 100 simulated seconds and at least 30 real seconds with
		// the sleeps. The final assert turns a timeout into a failure.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			frame();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private void frame() {
		// 33,333,333 ns is one 1/30 s frame. Idling the main looper then runs tasks posted to it,
		// including those posted by background threads.
		engine.onUpdate(33_333_333L);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up at the centre of the entity. */
	public void tap(IEntity entity) {
		// The entity must be a RectangularShape, or the cast throws. Its centre is converted to
		// scene coordinates.
		RectangularShape shape = (RectangularShape) entity;
		float[] at = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		tap(at[0], at[1]);
	}

	/** A finger down and up at scene coordinates x, y. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event (down, move or up) at scene coordinates x, y. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Pointer id 0, with down time and event time both set to now.
		engine.onTouchEvent(TouchEvent.obtain(x, y, action, 0, MotionEvent.obtain(now, now, action, x, y, 0)));
	}

	/** The back key pressed and let go. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A short run after the key lets its handling take effect before the caller checks.
		run(0.1f);
	}

	/** The game's own exit, which also releases the top bar that all activities share. */
	public void quit() {
		activity.shutdown();
	}

	/**
	 * The first visible panel whose layout file is NAME (e.g. "button_spin"), or text reading NAME,
	 * in the scene or its popups (the topmost popup wins); null if none shows.
	 */
	public IEntity find(String name) {
		IEntity found = null;
		// Walks the scene and its chain of child scenes; a later match replaces an earlier one, so
		// the topmost popup wins.
		for (Scene s = engine.getScene(); s != null; s = s.getChildScene()) {
			IEntity e = find(s, name);
			found = e != null ? e : found;
		}
		return found;
	}

	/** The first visible panel or text named NAME (as {@link #find(String)}) under e, or null. */
	public static IEntity find(IEntity e, String name) {
		if (!e.isVisible())
			return null;
		// The regex strips the directory and extension, so "ui/button_spin.scml" becomes
		// "button_spin". String.valueOf turns a null source name into "null".
		if (e instanceof PooledSprite && name.equals(String.valueOf(((PooledSprite) e).getSourceName()).replaceAll("^.*/|\\.[^.]*$", ""))
				|| e instanceof Text && name.equals(((Text) e).getText().toString()))
			return e;
		// Depth first, returning the first match; an invisible entity hides its whole subtree.
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity found = find(e.getChildByIndex(i), name);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The entities of the type under entity (itself included), depth first. */
	public static <T> List<T> all(IEntity entity, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(entity))
			found.add(type.cast(entity));
		for (int i = 0; i < entity.getChildCount(); i++)
			found.addAll(all(entity.getChildByIndex(i), type));
		return found;
	}

	/** What the texts under entity read, depth first. */
	public static List<String> texts(IEntity entity) {
		return all(entity, Text.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
	}

	/**
	 * Climbs to the entity with no parent, used to tell which scene the shared top bar is attached
	 * to.
	 */
	public static IEntity root(IEntity entity) {
		while (entity.getParent() != null) {
			entity = entity.getParent();
		}
		return entity;
	}

	/** Base of test classes each of whose tests starts in the lobby and quits after. */
	@RunWith(RobolectricTestRunner.class)
	@LazyApplication(LazyLoad.ON)
	public abstract static class InLobby {
		/**
		 * A fresh game per test, started in startInLobby and shut down in quitGame.
		 */
		protected GameRun game;
		/** The player's saved state, game.app.storage. */
		protected Storage storage;

		@Before
		public void startInLobby() {
			game = inLobby();
			storage = game.app.storage;
		}

		@After
		public void quitGame() {
			game.quit();
		}
	}
}
