package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The interstitial ad's due check after a spin, answered by the ad stand-in (which never fills). */
public class InterstitialAdTest extends GameRun.InLobby {
	@Test
	public void firstSpinSchedulesTheAdAndADueAdWithNothingCachedStaysDue() {
		long interval = TimeUnit.HOURS.toMillis(storage.getGameConfig().getRentavik().getInterticialDisplayIntervalInHours());
		game.openTable();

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
