package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsalio.cslotg.data.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Jobs of the lobby itself. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LobbyJobsTest {
	private GameRun game;

	@After
	public void quit() {
		game.quit();
	}

	@Test
	public void dailyBonusIsCollectedWhenDueThenCountsDownToTheNext() {
		game = GameRun.inLobby();
		Storage storage = game.app.storage;
		LobbyScene lobby = (LobbyScene) game.engine.getScene();
		// A new player's first bonus is due at once.
		game.until(() -> lobby.bonusButton.isVisible());
		float money = storage.getUserMoney();
		int bonus = storage.getUserLevel().getBonus();
		long tapped = System.currentTimeMillis();

		game.tap(lobby.bonusButton);
		assertEquals(money + bonus, storage.getUserMoney(), 0);
		long next = storage.getNextDailyCoinsAwarded() - storage.getBonusCoinTime();
		assertTrue(next >= tapped && next <= System.currentTimeMillis());
		game.run(1.1f);
		assertFalse(lobby.bonusButton.isVisible());
		// The configured hour, less the second gone.
		assertTrue(lobby.timerText.getText().toString(), lobby.timerText.getText().toString().matches("0:59:5\\d"));
		// Not before it is due.
		game.tap(lobby.bonusButton);
		assertEquals(money + bonus, storage.getUserMoney(), 0);

		// The next one due (its saved time passed): the countdown shows the button again.
		storage.setNextDailyCoinsAwarded(System.currentTimeMillis() - 1000);
		game.until(() -> lobby.bonusButton.isVisible());
		game.tap(lobby.bonusButton);
		assertEquals(money + 2 * bonus, storage.getUserMoney(), 0);
	}
}
