package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsalio.cslotg.data.Storage;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

/** The interstitial ad's due check after a spin, answered by the ad stand-in (which never fills). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InterstitialAdTest {
	private GameRun game;

	@After
	public void quit() {
		game.quit();
	}

	@Test
	public void firstSpinSchedulesTheAdAndADueAdWithNothingCachedStaysDue() {
		game = GameRun.inLobby();
		Storage storage = game.app.storage;
		long interval = TimeUnit.HOURS.toMillis(storage.getGameConfig().getRentavik().getInterticialDisplayIntervalInHours());
		game.tap(game.find("button_preview"));
		game.until(() -> game.engine.getScene() instanceof TableScene);
		game.run(3);

		long before = System.currentTimeMillis();
		game.tap(game.find("button_spin"));
		game.run(4);
		long next = storage.getNextAdDisplayTime();
		assertTrue(next >= before + interval && next <= System.currentTimeMillis() + interval);

		long due = System.currentTimeMillis() - 1000;
		storage.setNextAdDisplayTime(due);
		game.tap(game.find("button_spin"));
		game.run(4);
		assertEquals(due, storage.getNextAdDisplayTime());
		assertFalse(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("rentavik_fullscreen")));
	}
}
