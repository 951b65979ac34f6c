/*
 * Checks when a big win brings up the rate dialog and what each button saves. bigWinShowsDialog
 * drives each check. The dialog needs level 3 or more and a past next-display time; later pushes
 * it three days ahead. Close dismisses it for the current app version, and yes opens the store
 * page and stops it for good. storage.load() after each tap checks that the values were saved.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.andengine.entity.IEntity;
import org.junit.Test;

/** The rate dialog that a big win at a table brings up when it is due. */
public class RateDialogTest extends GameRun.InLobby {
	/** The dialog panel's close button. */
	private static final int CLOSE = -252141507;
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private TableScene table;

	@Test
	public void rateDialogShownWhenDueSavesLaterDismissAndAccept() {
		// Level 2 with the time due: no dialog.
		storage.setUserLevel(2);
		storage.saveUser();
		table = game.openTable();
		storage.setNextRateDisplayTime(System.currentTimeMillis() - 1);
		assertFalse(bigWinShowsDialog()); // asked from level 3 on

		storage.setUserLevel(3);
		storage.saveUser();
		// Level 3 with the time a day ahead: still no dialog.
		storage.setNextRateDisplayTime(System.currentTimeMillis() + DAY);
		assertFalse(bigWinShowsDialog());

		storage.setNextRateDisplayTime(System.currentTimeMillis() - 1);
		assertTrue(bigWinShowsDialog());
		long tapped = System.currentTimeMillis();
		// getDetailPair()[0] is later: the next time becomes the tap time plus three days.
		tap(dialog().getPanel().getDetailPair()[0]);
		long later = storage.getNextRateDisplayTime() - 3 * DAY;
		assertTrue(later >= tapped && later <= System.currentTimeMillis());
		storage.load();
		assertEquals(later + 3 * DAY, storage.getNextRateDisplayTime());

		// Made due again: the close button dismisses it until the next version.
		storage.setNextRateDisplayTime(0);
		assertTrue(bigWinShowsDialog());
		tap(dialog().getPanel().getChildById(CLOSE));
		storage.load();
		assertTrue(storage.dismissRateMeByVersionCheck());
		assertFalse(bigWinShowsDialog());

		// The next version: YES opens the store page, and the dialog is not asked again.
		storage.getRuntimeSettings().setAppVersion(storage.getRuntimeSettings().getAppVersion() + 1);
		assertTrue(bigWinShowsDialog());
		tap(dialog().getPanel().getDetailPair()[1]);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("market://details?id=" + game.activity.getPackageName(), market.getDataString());
		storage.load();
		assertTrue(storage.rateGamePopupDisplayed());
		// After yes, even a newer version brings no dialog.
		storage.getRuntimeSettings().setAppVersion(storage.getRuntimeSettings().getAppVersion() + 1);
		assertFalse(bigWinShowsDialog());
	}

	/** A mega win as the table's event queue plays it, after the player's next spin put its share panel away. */
	private boolean bigWinShowsDialog() {
		// Hides the share panel first, so each call starts as after a fresh spin and shareBigWin
		// can run again.
		table.hideShareButton();
		table.shareBigWin();
		game.run(0.1f);
		return table.getChildScene() instanceof PopupDialog;
	}

	private PopupDialog dialog() {
		return (PopupDialog) table.getChildScene();
	}

	/** Taps a dialog button and lets the dialog close. */
	private void tap(IEntity button) {
		game.tap(button);
		game.run(1.5f);
		// 1.5 s lets the dialog's close animation finish before the check.
		assertFalse(table.getChildScene() instanceof PopupDialog);
	}
}
