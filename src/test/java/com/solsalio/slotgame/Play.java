/*
 * Plays a script against the game in Robolectric. play starts a local GameServer, redirects stderr
 * and uncaught exceptions into buffers, and holds the application's executor until the update
 * server setting is repointed. It then builds GameActivity and runs each script line through step,
 * which turns it into engine touch events, back keys or frames. frame advances the engine and the
 * main looper by one thirtieth of a second, waits for the executor to drain and repoints the
 * server each time. After every step, report prints the scene, popups and texts, plus any errors
 * and ad log lines collected since the last report, then clears them.
 */
package com.solsalio.slotgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsalio.cslotg.data.GameConfiguration;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.stub.server.GameServer;
import com.solsalio.ui.PooledSprite;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README, "Start"): runs the game as Android starts it, SMApplication from the manifest
 * and GameActivity through Robolectric's activity controller, with the stand-in server on loopback,
 * and plays the script named by -Dplay.script. Only the Maven profile "play" runs it.
 * Script lines: "wait SECONDS", "tap NAME" (a panel's layout name such as button_spin, or a text
 * such as Yes), "tap X Y", "drag X Y X2 Y2" (a finger moved in ten steps), "key back", "show";
 * "#" starts a comment. After each step it prints the scene, its popups (child scenes), the visible
 * texts with their positions, what the ad stand-in did and what the game threw.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Play {
	/**
	 * One frame in nanoseconds at 30 frames per second (33,333,333 ns), used both as the engine's
	 * update time and as the looper's time step.
	 */
	private static final long FRAME = 1_000_000_000L / 30;

	/**
	 * Kept aside because System.err is redirected into err for the whole run.
	 */
	private final PrintStream out = System.out;
	/**
	 * Collects what the game prints to stderr; report scans it and resets it after each step.
	 */
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	/**
	 * Exceptions from other threads and from engine updates; every access synchronizes on the list
	 * itself, since handler threads add to it.
	 */
	private final List<Throwable> uncaught = new ArrayList<Throwable>();
	private SMApplication app;
	private GameActivity activity;
	private Engine engine;
	private String serverUri;
	/**
	 * Frames run so far; report shows them as seconds, frames / 30.
	 */
	private long frames;
	/**
	 * Index of the next ShadowLog entry not yet reported, so each log line prints only once.
	 */
	private int logged;
	private Object onCreateHook;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script");
		// Skips the test, rather than failing it, when no script is given.
		Assume.assumeTrue("no -Dplay.script", script != null && !script.isEmpty());
		List<String> lines = Files.readAllLines(Paths.get(script));
		// Port 0 lets the system pick a free port, and uri() reports the one chosen.
		GameServer server = new GameServer(Paths.get("stubs/server"), 0);
		PrintStream stderr = System.err;
		// An autoflushing stream, so printed stack traces land in err before report reads it.
		System.setErr(new PrintStream(err, true));
		// Records exceptions from any thread; report prints them and clears the list.
		Thread.setDefaultUncaughtExceptionHandler((thread, t) -> {
			synchronized (uncaught) {
				uncaught.add(t);
			}
		});
		// Registered before the application is fetched, because the hook must see its
		// PRE_ON_CREATE.
		CountDownLatch pointed = holdQueueUntil();
		try {
			serverUri = server.uri().toString();
			// Drops the URI's last character before storing it as the game's server URL.
			StaticInfo.SERVER_URL = serverUri.substring(0, serverUri.length() - 1);
			// Mounted before the application is fetched; unmounted, the application stops with a
			// load error, as ApplicationTest shows.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Under lazy application loading, this call creates the application and runs its
			// onCreate.
			app = (SMApplication) RuntimeEnvironment.getApplication();
			pointAtServer();
			// Releases the held executor threads now that the setting points at the server.
			pointed.countDown();
			// Takes the activity through create, start, resume and visible, in the order Android
			// would.
			activity = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible().get();
			engine = activity.getEngine();
			Camera camera = engine.getCamera();
			out.printf(Locale.ROOT, "== start (camera %.0f x %.0f, server %s)%n", camera.getWidth(), camera.getHeight(), serverUri);
			report();
			for (String raw : lines) {
				// Strips # comments, then whitespace; lines left empty are skipped.
				String line = raw.replaceAll("#.*", "").trim();
				if (line.isEmpty())
					continue;
				out.println("== " + line);
				// A failing step prints with the game's frame, and the script goes on.
				try {
					step(line.split("\\s+"));
				} catch (Throwable t) {
					out.println("  ! " + t + where(t));
				}
				report();
			}
		} finally {
			// Counted down again so held threads are freed even if setup failed earlier; a second
			// countDown on a released latch has no effect.
			pointed.countDown();
			System.setErr(stderr);
			server.stop();
		}
	}

	/**
	 * SMApplication.onCreate loads the configuration and at once queues the update check on its
	 * background queue: the queue's threads are held (from androidx.test's PRE_ON_CREATE signal, on
	 * the run class path) until the setting points at the stand-in server.
	 */
	private CountDownLatch holdQueueUntil() throws Exception {
		// A count of 1, so one countDown frees every waiting task at once.
		CountDownLatch pointed = new CountDownLatch(1);
		// Loaded by name, so these classes are needed only on the run class path.
		Class<?> registry = Class.forName("androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry");
		Class<?> callback = Class.forName("androidx.test.runner.lifecycle.ApplicationLifecycleCallback");
		Object monitor = registry.getMethod("getInstance").invoke(null);
		// The monitor keeps its callbacks weakly: the field keeps this one.
		onCreateHook = Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] { callback }, (proxy, method, args) -> {
			// args[0] is the application and args[1] the lifecycle stage.
			if (method.getName().equals("onApplicationLifecycleChanged") && args[1].toString().equals("PRE_ON_CREATE")) {
				TimedExecutor executor = ((SMApplication) args[0]).executor;
				// One blocking task per core thread keeps every core thread waiting, so queued
				// work such as the update check waits behind them.
				for (int i = 0; i < executor.getCorePoolSize(); i++)
					executor.execute(() -> {
						try {
							pointed.await();
						} catch (InterruptedException e) {
						}
					});
			}
			// The callback method returns void, so null is returned.
			return null;
		});
		monitor.getClass().getMethod("addLifecycleCallback", callback).invoke(monitor, onCreateHook);
		return pointed;
	}

	/**
	 * The update server is the game's own setting autoupdate.serverUri in the loaded configuration;
	 * set again whenever the game reloads its configuration.
	 */
	private void pointAtServer() throws Exception {
		// Reads the configuration storage holds now; a reload brings a new object, hence the call
		// on every frame.
		GameConfiguration.UpdateConfig update = app.storage.getGameConfig().getAutoupdate();
		Field field = GameConfiguration.UpdateConfig.class.getDeclaredField("serverUri");
		field.setAccessible(true);
		// Writes only when the value differs.
		if (!serverUri.equals(field.get(update)))
			field.set(update, serverUri);
	}

	private void step(String[] w) throws Exception {
		switch (w[0]) {
			case "wait":
				// Converts seconds to frames at 30 per second, rounded, so "wait 1.5" runs 45
				// frames.
				for (long n = Math.round(Double.parseDouble(w[1]) * 30); n > 0; n--)
					frame();
				break;
			case "tap":
				// Rejoins the words, so multi-word texts such as a two-word button label still
				// match.
				String name = String.join(" ", List.of(w).subList(1, w.length));
				// Two numbers joined by one space are coordinates; anything else is looked up by
				// name or text.
				float[] at = name.matches("[\\d.]+ [\\d.]+") ? new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]) } : find(name);
				if (at == null)
					throw new IllegalArgumentException("nothing visible named " + name);
				out.printf(Locale.ROOT, "  tap (%.0f, %.0f)%n", at[0], at[1]);
				// Down and up share one down time, so they form a single gesture.
				long down = SystemClock.uptimeMillis();
				touch(down, TouchEvent.ACTION_DOWN, at[0], at[1]);
				touch(down, TouchEvent.ACTION_UP, at[0], at[1]);
				break;
			case "drag":
				float x0 = Float.parseFloat(w[1]), y0 = Float.parseFloat(w[2]), x1 = Float.parseFloat(w[3]), y1 = Float.parseFloat(w[4]);
				long start = SystemClock.uptimeMillis();
				for (int i = 0; i <= 10; i++) {
					// Eleven touches: down at the start, nine moves, and up at the end, with point
					// i lying i tenths of the way along.
					int action = i == 0 ? TouchEvent.ACTION_DOWN : i == 10 ? TouchEvent.ACTION_UP : TouchEvent.ACTION_MOVE;
					touch(start, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
				}
				break;
			case "key":
				if (!w[1].equals("back"))
					throw new IllegalArgumentException("only 'key back'");
				// Down and up go to the activity, followed by one frame for the game to respond.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				frame();
				break;
			// show does nothing itself; it only triggers the report that follows every step.
			case "show":
				break;
			default:
				throw new IllegalArgumentException("unknown step " + w[0]);
		}
	}

	/** One touch of the gesture that began at down, at camera coordinates X, Y, then a frame. */
	private void touch(long down, int action, float x, float y) throws Exception {
		// Wraps an Android MotionEvent in AndEngine's TouchEvent for pointer 0, with the gesture's
		// down time and the current time.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		engine.onTouchEvent(TouchEvent.obtain(x, y, action, 0, event));
		frame();
	}

	/**
	 * One frame of simulated time for the engine and the main looper (whose clock advances with it),
	 * then the game's background tasks and what they post.
	 */
	private void frame() throws Exception {
		try {
			// Engine errors are collected rather than thrown, so the script keeps running.
			engine.onUpdate(FRAME);
		} catch (Throwable t) {
			synchronized (uncaught) {
				uncaught.add(t);
			}
		}
		frames++;
		// Advances the looper's clock by one frame and runs what falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME));
		// Up to 100 rounds of 5 ms (about half a second) waiting for the executor to go idle,
		// idling the looper each round so results the tasks post can run.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (app.executor.getActiveCount() == 0 && app.executor.getQueue().isEmpty())
				break;
			Thread.sleep(5);
		}
		// A last idle runs anything the final background task posted.
		shadowOf(Looper.getMainLooper()).idle();
		// Reapplied every frame in case the game reloaded its configuration.
		pointAtServer();
	}

	private void report() {
		Scene scene = engine.getScene();
		// Time is frames / 30, so 45 frames prints t=1.5s.
		out.printf(Locale.ROOT, "  [t=%.1fs] scene: %s%s%s%n", frames / 30f, name(scene),
				activity.isFinishing() ? " (activity finishing)" : "",
				engine.getCamera().getHUD() instanceof LoadingOverlay && ((LoadingOverlay) engine.getCamera().getHUD()).isShowing() ? " (loading overlay)" : "");
		// Each child scene in the chain is listed as a popup, from the bottom up.
		for (Scene s = scene == null ? null : scene.getChildScene(); s != null; s = s.getChildScene())
			out.println("  popup: " + name(s));
		List<String> texts = new ArrayList<String>();
		// Texts from the scene and every popup first, then from the HUD.
		for (Scene s = scene; s != null; s = s.getChildScene())
			texts(s, texts);
		if (engine.getCamera().getHUD() != null)
			texts(engine.getCamera().getHUD(), texts);
		StringBuilder row = new StringBuilder("  texts:");
		for (String text : texts) {
			// Starts a new indented row before the current one would pass 110 characters.
			if (row.length() + text.length() > 110) {
				out.println(row);
				row = new StringBuilder("        ");
			}
			row.append(' ').append(text);
		}
		out.println(row);
		// Exceptions the game printed (first line and the game's frame), logged or did not catch.
		boolean frame = false;
		for (String line : err.toString().split("\n")) {
			// Matches exception headers and "Caused by" lines, then sets frame to wait for the
			// first stack line in the game's packages.
			if (line.matches("^([\\w$.]+(Exception|Error)\\b.*|Caused by: .*)")) {
				out.println("  ! " + line.trim());
				frame = true;
			} else if (frame && line.matches("\\s+at com\\.(solsalio|quaranix)\\..*")) {
				// Prints only the first game frame after each header.
				out.println("  !   " + line.trim());
				frame = false;
			}
		}
		// Cleared so the next report shows only new output.
		err.reset();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logged < logs.size(); logged++) {
			ShadowLog.LogItem item = logs.get(logged);
			// Logged throwables print with their game frame; messages at Info level or above with
			// the ad tag print as ad lines.
			if (item.throwable != null)
				out.println("  ! " + item.tag + ": " + item.throwable + where(item.throwable));
			else if (item.tag.equals("Rentavik") && item.type >= Log.INFO)
				out.println("  ad: " + item.msg);
		}
		synchronized (uncaught) {
			for (Throwable t : uncaught)
				out.println("  ! " + t + where(t));
			uncaught.clear();
		}
	}

	/** Visible texts (the text, its parents and their scale all showing) as "TEXT"(x,y). */
	private void texts(IEntity e, List<String> texts) {
		// An invisible or zero-scaled entity hides all its children, so the walk stops there.
		if (!e.isVisible() || e.getScaleX() == 0 || e.getScaleY() == 0)
			return;
		if (e instanceof Text && e.getAlpha() > 0 && ((Text) e).getText().toString().trim().length() > 0) {
			// The scene position of the text's local origin.
			float[] p = e.convertLocalToSceneCoordinates(0, 0);
			// Newlines are escaped so each text stays on one report line.
			texts.add(String.format(Locale.ROOT, "\"%s\"(%.0f,%.0f)", ((Text) e).getText().toString().replace("\n", "\\n"), p[0], p[1]));
		}
		for (int i = 0; i < e.getChildCount(); i++)
			texts(e.getChildByIndex(i), texts);
	}

	/** The centre of the first visible panel named NAME or text reading NAME, topmost popup first. */
	private float[] find(String name) {
		// Scenes are inserted at the front, so the topmost popup is searched first.
		List<Scene> layers = new ArrayList<Scene>();
		for (Scene s = engine.getScene(); s != null; s = s.getChildScene())
			layers.add(0, s);
		for (Scene s : layers) {
			float[] at = find(s, name);
			if (at != null)
				return at;
		}
		return null;
	}

	private float[] find(IEntity e, String name) {
		if (!e.isVisible())
			return null;
		// Only a PooledSprite carries a layout name; a Text matches only on its exact text.
		boolean named = e instanceof PooledSprite && matches(((PooledSprite) e).getSourceName(), name);
		if (named || e instanceof Text && name.equals(((Text) e).getText().toString())) {
			// The centre is half the width and half the height, converted to scene coordinates.
			RectangularShape shape = (RectangularShape) e;
			return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			float[] at = find(e.getChildByIndex(i), name);
			if (at != null)
				return at;
		}
		return null;
	}

	/** A layout codename ("table_01/button_spin.scml") is named by itself, without extension, or by its file name alone ("button_spin"). */
	private static boolean matches(String codename, String name) {
		if (codename == null)
			return false;
		// Removes an extension after the last dot only when no slash follows it.
		String bare = codename.replaceAll("\\.[^./]*$", "");
		return codename.equals(name) || bare.equals(name) || bare.replaceAll("^.*/", "").equals(name);
	}

	/** The game's frame that threw (or the first frame). */
	private static String where(Throwable t) {
		// Prefers the first frame in the game's packages, falls back to the top frame, and gives
		// an empty string for an empty trace.
		StackTraceElement[] frames = t.getStackTrace();
		for (StackTraceElement f : frames)
			if (f.getClassName().startsWith("com.solsalio") || f.getClassName().startsWith("com.quaranix"))
				return " at " + f;
		return frames.length > 0 ? " at " + frames[0] : "";
	}

	private static String name(Object o) {
		// The simple class name, or "none" for null.
		return o == null ? "none" : o.getClass().getSimpleName();
	}
}
