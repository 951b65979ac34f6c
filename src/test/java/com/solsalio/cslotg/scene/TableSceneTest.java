/*
 * Two checks on the first table opened from the lobby. A spin the player cannot pay shows a popup
 * without recording anything, and that popup's Yes leads to the store. A share limit dated a year
 * back is reset when the table opens.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaranix.cslotm.data.Status;
import com.solsalio.slotgame.R;

import java.util.Calendar;

import org.junit.Test;

/** The first table of the started game. */
public class TableSceneTest extends GameRun.InLobby {
	/** The no-money popup's Yes leads to the store. */
	@Test
	public void spinThePlayerCannotPayShowsNoMoneyBooksNoSpinAndYesOpensTheStore() {
		TableScene table = game.openTable();
		storage.setUserMoney(0);
		Status engine = storage.getEngineStatus();
		int spins = engine.getSpins();

		// Called directly with all flags false; with zero money, the spin must stop before the
		// engine counts anything.
		table.spin(false, false, false);

		assertTrue(table.getChildScene() instanceof PopupDialog);
		assertEquals(spins, engine.getSpins());
		assertEquals(0, engine.getSpentMoney(), 0);
		// The storage's total spin count is still zero, so nothing was booked for the refused
		// spin.
		assertEquals(0, storage.getTotalNumOfSpins());
		game.run(0.6f);
		game.tap(game.find(game.activity.getString(R.string.popup_yes)));
		game.until(() -> game.engine.getScene() instanceof StoreScene);
	}

	@Test
	public void shareLimitSetAYearAgoIsClearedWhenTheTableOpens() {
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// Dated one year back with a big-win count of 1, so the clearing shows as the count
		// dropping to 0.
		storage.getShareLimitsBuilder().setDate(lastYear.getTimeInMillis()).setBigWin(1);

		game.openTable();

		assertEquals(0, storage.getShareLimitsBuilder().getBigWin());
	}
}
