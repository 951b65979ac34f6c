/*
 * Runs the game's server-facing jobs through SMApplication under Robolectric: hot update, table
 * package download, market prices, push registration and messages, and reminder alarms. Each
 * test's setUp starts a GameServer over the stubs/server files and points StaticInfo.SERVER_URL at
 * it. App then rewrites the hot game configuration, so the autoupdate job reaches the same server.
 * App.onCreate reads the static server, so serve must run before the application exists;
 * LazyApplication defers its creation until start() first asks for it. The jobs finish on other
 * threads and post back to the main looper, so every wait goes through await, which keeps idling
 * that looper.
 */
package com.solsalio.slotgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.XTable;
import com.solsalio.stub.server.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

/** The jobs that use the game's servers, run through the game's own code against the stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = ServerJobsTest.App.class)
public class ServerJobsTest {
	/**
	 * Relative to the working directory; the tests both serve these files and read the expected
	 * file sizes from them.
	 */
	private static final Path ROOT = Paths.get("stubs/server");
	/**
	 * Static because App.onCreate reads it; serve replaces it, and tearDown stops whichever server
	 * is current.
	 */
	static GameServer server;

	/**
	 * The game on a device whose hot-updated game configuration (files/.hot, listed in
	 * files/.index/hot.xml, newer than the packaged one) points autoupdate.serverUri at the stand-in.
	 */
	public static class App extends SMApplication {
		/**
		 * The hot files must be written before super.onCreate, which starts the jobs that read
		 * them.
		 */
		@Override
		public void onCreate() {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			try {
				// The packaged configuration is kept whole and only autoupdate.serverUri is
				// changed, so every other setting stays as shipped.
				JSONObject config = new JSONObject(new String(getAssets().open("engine/gameconfig.json").readAllBytes(), StandardCharsets.UTF_8));
				// Throws if server is still null, that is, if the application were created before
				// setUp's serve.
				config.getJSONObject("autoupdate").put("serverUri", server.uri().toString());
				write(new File(getFilesDir(), ".hot/engine/gameconfig.json"), config.toString());
				// The index entry is what makes the game use the file under .hot instead of the
				// packaged asset.
				write(new File(getFilesDir(), ".index/hot.xml"), "<index><file hash=\"-1248868129\" codename=\"engine/gameconfig.json\""
						+ " path=\"engine\" name=\"gameconfig.json\" md5=\"0\" time=\"2\"/></index>");
			} catch (Exception e) {
				// Any failure stops the application's creation, so a test can never run on the
				// unmodified configuration.
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}

		private static void write(File file, String text) throws Exception {
			// Creates .hot/engine or .index on first use; Files.write then creates the file or
			// truncates an existing one.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** What the lobby's download listener hears. */
	static class Heard implements MessageListener {
		/**
		 * Guarded by the instance lock, because the download callbacks may come from worker
		 * threads while the test thread reads.
		 */
		final List<String> events = new ArrayList<>();
		public synchronized void onDownloaded(String pkg) { events.add("downloading " + pkg); }
		public synchronized void onInstalled(String pkg) { events.add("installed " + pkg); }
		/**
		 * The failure message is dropped; only the package name is recorded.
		 */
		public synchronized void onFailed(String pkg, String message) { events.add("failed " + pkg); }
		/**
		 * Returns a copy, so assertions see a snapshot that later callbacks cannot change.
		 */
		synchronized List<String> events() { return new ArrayList<>(events); }
	}

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * SERVER_URL is static and outlives the test, so its value before serve is restored in
	 * tearDown.
	 */
	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		serverUrl = StaticInfo.SERVER_URL;
		serve(ROOT);
	}

	@After
	public void tearDown() {
		server.stop();
		StaticInfo.SERVER_URL = serverUrl;
	}

	@Test
	public void hotUpdateDownloadedOnStartShowsOnceInstalled() throws Exception {
		SMApplication app = start();
		// isHotReady turns true once the hot files have been downloaded; the store data still
		// comes from the packaged files at that point.
		await(app::isHotReady);
		// The market counts as updated only after finishHotDownload installs the downloaded files.
		assertFalse(app.isMarketUpdated());
		app.finishHotDownload(); // as the lobby's setup (MainSetupTask) does
		assertEquals("Weekend Coin Sale", app.storage.getStoreData().getPromotion().getTitle());
		assertTrue(app.isMarketUpdated());
	}

	@Test
	public void tappedTablePackageDownloadsAndInstalls() throws Exception {
		SMApplication app = start();
		Heard heard = new Heard();
		app.setDownloadListener(heard);
		XTable table = app.storage.getTableByName("table_02");
		// selectNextTable acts on unlocked tables only when the test sets the flag by hand.
		table.setUnlocked(true); // as reaching its level does
		app.selectNextTable(); // what the lobby's tap on the table calls
		await(table::isDownloaded);
		// Order matters: the download is announced before the install, and a success never reports
		// a failure.
		assertEquals(List.of("downloading table_02", "installed table_02"), heard.events());
		// Comparing byte sizes against the served hd files shows each file was written whole and
		// registered in the resource index.
		assertEquals(Files.size(ROOT.resolve("hd/table_02/scene_table.scml")), app.resourceIndex.getEntryByCodename("table_02/scene_table.scml").getFile().length());
		assertEquals(Files.size(ROOT.resolve("hd/table_02/background.png")), app.resourceIndex.getEntryByCodename("table_02/background.png").getFile().length());
	}

	/** Missing files are reported; the retry after the table's failure must not append to the leftover download. */
	@Test
	public void failedDownloadsAreReportedAndTheRetryInstalls() throws Exception {
		Path root = temp.getRoot().toPath();
		try (Stream<Path> files = Files.walk(ROOT)) {
			// The cast lets the for-each walk the stream. Files.walk visits a directory before its
			// contents, so every parent exists before a file is copied into it.
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = root.resolve(ROOT.relativize(from).toString());
				if (Files.isDirectory(from)) Files.createDirectories(to);
				else Files.copy(from, to);
			}
		}
		// Without store.json the hot update fails; without table_02.xml the table's download
		// fails.
		Files.delete(root.resolve("hd/hot/engine/store.json"));
		Files.delete(root.resolve("hd/table_02.xml"));
		server.stop();
		// The application has not been created yet, so App.onCreate writes this server's URI into
		// the hot configuration.
		serve(root);
		SMApplication app = start();
		await(() -> app.hotUpdater == null); // SMApplication.onFailed(HotUpdater) drops it

		Heard heard = new Heard();
		app.setDownloadListener(heard);
		XTable table = app.storage.getTableByName("table_02");
		table.setUnlocked(true);
		app.selectNextTable();
		// The failure arrives asynchronously, so the wait is on the event count before checking
		// the events themselves.
		await(() -> heard.events().size() == 2);
		assertEquals(List.of("downloading table_02", "failed table_02"), heard.events());

		// The file is put back into the served copy, so the retry's only obstacle is whatever the
		// failed attempt left on disk.
		Files.copy(ROOT.resolve("hd/table_02.xml"), root.resolve("hd/table_02.xml"));
		app.selectNextTable(); // the lobby's retry
		await(table::isDownloaded);
	}

	@Test
	public void marketPricesLoadOnStart() throws Exception {
		SMApplication app = start();
		// The check time is set once the price request has completed, so a nonzero value means the
		// prices have been stored.
		await(() -> app.storage.getRuntimeSettings().getLastProductCheckTime() > 0);
		assertEquals("$3.99", app.storage.getProductPrices().getBySku("coins_5000").getPrice());
	}

	/** An id that GCM delivers while the push server is down is sent to it on the next start. */
	@Test
	public void pushRegistrationReachesTheServer() throws Exception {
		// Creates the application against the first server before that server is stopped.
		start();
		server.stop();
		// With the server down, sending the registration id fails, so the id must be kept until
		// the next start.
		Robolectric.setupService(GCMIntentService.class).onHandleIntent(
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-1"));
		// serve gives a new server and a new SERVER_URL, so the resend has to read the URL again
		// at that point.
		serve(ROOT);
		// Starting the activity is the next start that sends the kept id.
		Robolectric.buildActivity(GameActivity.class).setup();
		await(() -> server.registrations().contains("device-1"));
	}

	@Test
	public void pushMessageShowsNotification() throws Exception {
		SMApplication app = start();
		// Notifications start enabled, so only the message content decides what is shown until the
		// setting is turned off.
		app.storage.setNotifications(true);
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
				"{\"type\":\"CONTENT\",\"title\":\"Happy hour\",\"message\":\"Double coins tonight\",\"uri\":\"\"}"));
		// A message without JSON, or with none, shows nothing
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Double coins"));
		// RECEIVE with no message extra at all.
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE"));
		app.storage.setNotifications(false); // the player's setting is obeyed
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
				"{\"type\":\"CONTENT\",\"title\":\"Happy hour\",\"message\":\"Once more\",\"uri\":\"\"}"));
		// Of the four messages, only the first JSON one may have produced a notification.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Double coins tonight", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void stopSchedulesBothRemindersWhichShowNotifications() throws Exception {
		SMApplication app = start();
		app.storage.setNotifications(true);
		// Only the full lifecycle up to stop schedules the reminders.
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop();
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<String> ids = new HashSet<>();
		for (ScheduledAlarm alarm : alarms) {
			// Each alarm's PendingIntent carries the reminder's id as an extra.
			String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra("id");
			ids.add(id);
			// Measured at check time, so the trigger must be at least 47 hours after the check,
			// not after the scheduling.
			if (id.equals("lastLaunch"))
				assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(47));
			// Clearing before each send makes the count below belong to this alarm alone.
			notifications.cancelAll();
			alarm.operation.send();
			// Delivers the broadcast that the send queued, so its receiver posts the notification
			// before the count.
			shadowOf(Looper.getMainLooper()).idle();
			// The id is the assertion message, so a failure names the reminder.
			assertEquals(id, 1, shadowOf(notifications).getAllNotifications().size());
		}
		// Exactly these two reminders; a duplicate id would collapse in the set and still pass.
		assertEquals(Set.of("lastLaunch", "collectCoins"), ids);
	}

	private static void serve(Path root) throws Exception {
		// Replaces the static server without stopping the old one; callers stop it first.
		server = new GameServer(root, 0);
		String uri = server.uri().toString();
		StaticInfo.SERVER_URL = uri.substring(0, uri.length() - 1);
	}

	private static SMApplication start() {
		// The first call creates App, running onCreate against the current server; later calls in
		// the same test return that instance.
		return (SMApplication) RuntimeEnvironment.getApplication();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 30 s. A condition already true returns at once without
		// idling; each round idles the main looper so posted callbacks run, and fails with "timed
		// out" once the deadline passes.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}
}
