/*
 * Checks the interstitial ad's scheduling at a table. The first spin sets the next display time
 * one interval ahead and shows nothing. Once that saved time is past, the next spin shows an ad,
 * counted through Analytics log lines, and sets a new time.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The interstitial ad's due check after a spin, and the ad shown by the ad stand-in once due. */
public class InterstitialAdTest extends GameRun.InLobby {
	@Test
	public void firstSpinSchedulesTheAdAndADueAdIsShownAndRescheduled() {
		// Configured hours as milliseconds: 2 hours gives 7,200,000 ms.
		long interval = TimeUnit.HOURS.toMillis(storage.getGameConfig().getRentavik().getInterticialDisplayIntervalInHours());
		TableScene table = game.openTable();

		long before = System.currentTimeMillis();
		game.tap(game.find("button_spin"));
		game.run(4);
		long next = storage.getNextAdDisplayTime();
		// Bounded by the clock before the tap and after the run, each plus the interval.
		assertTrue(next >= before + interval && next <= System.currentTimeMillis() + interval);
		assertEquals(0, shown());

		game.until(() -> !table.isInputLocked()); // a win may still be shown
		// One second in the past makes the ad due.
		storage.setNextAdDisplayTime(System.currentTimeMillis() - 1000);
		before = System.currentTimeMillis();
		game.tap(game.find("button_spin"));
		game.run(4);
		assertEquals(1, shown());
		assertTrue(storage.getNextAdDisplayTime() >= before + interval);
	}

	/** Full-screen ads the game tracked as shown. */
	private static long shown() {
		return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.contains("rentavik_fullscreen")).count();
	}
}
