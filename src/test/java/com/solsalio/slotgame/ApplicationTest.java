/*
 * Checks SMApplication as Robolectric builds it. Through GameRun.application it loads a first-run
 * storage with no load error and respects the update and product check periods. Taken straight
 * from RuntimeEnvironment with external storage unmounted, it reports a load error and leaves
 * storage and engine null, and GameActivity finishes on create.
 */
package com.solsalio.slotgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solsalio.cslotg.data.GameConfiguration;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.scene.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** SMApplication as Android creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ApplicationTest {

	@Test
	public void startLoadsAFirstRunsStorage() {
		SMApplication app = GameRun.application();

		assertEquals("", app.getLoadError());
		Storage storage = app.storage;
		// No saved state yet: a first run, its first session, with the configuration's money.
		assertTrue(storage.isFirstRun());
		// A first run starts with exactly the configured initial money.
		assertEquals(storage.getGameConfig().getInitialMoney(), storage.getUserMoney(), 0);
		assertEquals(1, storage.getStats().getSessions());
	}

	@Test
	public void checksAreNotDueAgainWithinA600HourPeriod() {
		SMApplication app = GameRun.application();
		Gson gson = new Gson();
		// Both check configs are parsed from JSON with Gson, so only checkTimeInHours is set in
		// each.
		app.storage.getGameConfig().setAutoupdate(gson.fromJson("{\"checkTimeInHours\":600}", GameConfiguration.UpdateConfig.class));
		app.storage.getGameConfig().setMarket(gson.fromJson("{\"checkTimeInHours\":600}", GameConfiguration.MarketConfig.class));
		// 599 hours ago, one hour inside the 600-hour period, at 3,600,000 ms per hour.
		long done = System.currentTimeMillis() - 599 * 3600_000L;
		app.storage.getRuntimeSettings().setLastUpdateCheckTime(done).setLastProductCheckTime(done);
		assertFalse(app.needsAutoUpdateCheck());
		assertFalse(app.needsProductCheck());
	}

	@Test
	public void startWithoutExternalStorageEndsTheActivity() {
		// Robolectric's external storage is "removed" unless a test mounts it.
		SMApplication app = (SMApplication) RuntimeEnvironment.getApplication();

		assertEquals("External storage not mounted", app.getLoadError());
		assertNull(app.storage);
		assertNull(app.engine);
		// GameActivity sees the failed load and finishes during create.
		assertTrue(Robolectric.buildActivity(GameActivity.class).create().get().isFinishing());
	}
}
