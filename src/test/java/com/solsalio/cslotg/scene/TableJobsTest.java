/*
 * Builds its own GameRun per test instead of extending GameRun.InLobby, so one test can change
 * storage before the game starts and watch the splash. The tests drive the game by taps and back
 * keys through the start, the lobby's quit popup, spins on the first table and the coin and line
 * selectors. They check storage, top-bar texts, reel symbols and paylines against the engine. Each
 * test assigns the shared field, and quit tears that run down after every test.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.quaranix.cslotm.data.Betline;
import com.quaranix.slots.engine.SpinCalculator;
import com.solsalio.asset.AssetBucket;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.sprites.PaylineSprite;
import com.solsalio.cslotg.sprites.ReelSprite;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.andengine.entity.text.Text;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The jobs of the start, the lobby and the first table, through taps and keys. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TableJobsTest {
	private GameRun game;

	@After
	public void quit() {
		game.quit();
	}

	private boolean shows(String text) {
		return game.find(text) != null;
	}

	@Test
	public void startShowsTheSplashThenTheLobbyUnderTheTopBarWithCoinsAndLevel() {
		// Written to the application's storage before GameRun is built, so the game starts as a
		// returning player at level 4.
		GameRun.application().storage.setUserLevel(4); // a returning player's level
		game = new GameRun();
		// Right after construction, the engine's scene is still the splash.
		assertTrue(game.engine.getScene() instanceof SplashScene);
		game.untilLobby();
		Storage storage = game.app.storage;
		TopBarScene bar = BaseScene.sharedInstance;
		// The top bar must show stored money formatted exactly as the application's formatMoney
		// formats it.
		assertEquals(game.app.formatMoney(storage.getUserMoney()), bar.getCoinsText().getText().toString());
		assertTrue(bar.getCoinsText().isVisible());
		// The level number is the text of the XP bar's last child.
		assertEquals(String.valueOf(storage.getUserLevelNumber()), ((Text) bar.xpBar.getLastChild()).getText().toString());
		// In the lobby the back button is hidden while the XP bar and the settings button show.
		assertTrue(bar.xpBar.isVisible() && bar.settingsButton.isVisible() && !bar.backButton.isVisible());
	}

	@Test
	public void aTableOpensFromTheLobbyBackReturnsThereAndBackInTheLobbyAsksToQuitWhereNoStays() throws InterruptedException {
		game = GameRun.inLobby();
		game.openTable();
		assertTrue(shows("button_spin"));
		// Back on a table returns to the lobby.
		game.back();
		game.untilLobby();
		LobbyScene lobby = (LobbyScene) game.engine.getScene();
		// Back in the lobby opens a PopupDialog as its child scene instead of quitting.
		game.back();
		assertTrue(lobby.getChildScene() instanceof PopupDialog);
		game.run(0.6f);
		// The popup keeps taps from the lobby's buttons until it is closed.
		Session before = Session.getActiveSession();
		// The active Facebook Session must be the same object after the tap, proving the button
		// under the popup did nothing.
		game.tap(lobby.facebookButton);
		assertSame(before, Session.getActiveSession());
		game.tap(game.find("No"));
		game.run(0.6f);
		Thread.sleep(500); // a quit would run on the game's executor
		game.run(0.1f);
		assertNull(lobby.getChildScene());
		assertEquals(lobby, game.engine.getScene());
		// No was chosen, so the activity keeps running.
		assertFalse(game.activity.isFinishing());
		game.tap(lobby.facebookButton);
		// With the popup gone, the same button now changes the active Session.
		assertNotSame(before, Session.getActiveSession());
	}

	/**
	 * Spins with the smallest coin (so that no level-up comes between) until a spin pays on a line;
	 * every spin is charged, adds XP and stops on the engine's board, and the engine's win is paid.
	 */
	@Test
	public void aSpinIsChargedStopsOnTheEnginesBoardPaysTheEnginesWinShowingItsLinesAndAddsXp() {
		game = GameRun.inLobby();
		TableScene table = game.openTable();
		Storage storage = game.app.storage;
		SpinCalculator engine = Utils.getCoreEngineInstance();
		int lines = game.activity.sceneManager.getTableData().getMaxPaylines();
		// Taps the coin size down at most ten times until the smallest bet shows.
		for (int taps = 0; taps < 10 && !shows(game.app.formatCoins(storage.getSmallestBet())); taps++)
			game.tap(game.find("button_coins_left"));
		// The bet is the smallest coin times every payline, for example 1 × 20 lines = 20.
		float bet = storage.getSmallestBet() * lines;
		assertTrue(shows("Bet: " + game.app.formatCoins(bet)));
		List<ReelSprite> reels = GameRun.all(table.getReelHolder(), ReelSprite.class);
		List<PaylineSprite> paylines = GameRun.all(table, PaylineSprite.class);
		assertEquals(5, reels.size());
		// Loops until a spin wins on at least one bet line; spins == 0 forces a first spin even if
		// the engine still holds lines from before.
		for (int spins = 0; spins == 0 || engine.getBetlines().isEmpty(); spins++) {
			// Thirty spins without a line win fail the test instead of looping forever.
			assertTrue("no line win in 30 spins", spins < 30);
			// Waits until input unlocks, so the spin tap is not dropped while the previous spin
			// still runs.
			game.until(() -> !table.isInputLocked());
			float money = storage.getUserMoney();
			float xp = storage.getUserXp();
			game.tap(game.find("button_spin"));
			// The charge is taken at the tap, before the reels stop.
			assertEquals(money - bet, storage.getUserMoney(), 1e-3);
			assertEquals(game.app.formatMoney(money - bet), BaseScene.sharedInstance.getCoinsText().getText().toString());
			// XP grows by exactly the bet amount.
			assertEquals(xp + bet, storage.getUserXp(), 1e-3);
			game.until(() -> reels.stream().noneMatch(ReelSprite::isBusy));
			game.run(0.3f);
			// Slots 1 to 3 are the three rows shown; the engine hands each reel its rows, 1-based, as entries 3 to 1.
			for (ReelSprite reel : reels) {
				// The array has room for 5 slots, but only slots 1 to 3 are compared.
				int[] shown = new int[5];
				reel.getSymbolIds(shown);
				int[] board = engine.pickReelSymbols(reel.getReelIndex());
				// Engine ids are one higher than the sprite's, so a board entry of 4 must show as
				// symbol 3.
				for (int slot = 1; slot <= 3; slot++)
					assertEquals(board[slot] - 1, shown[slot]);
			}
			float win = engine.getTotalWin();
			// Money after the spin is the balance before, minus the bet, plus the engine's total
			// win: 1000 − 20 + 50 = 1030.
			assertEquals(money - bet + win, storage.getUserMoney(), 1e-3);
			assertTrue(shows("Last win: " + game.app.formatCoins(win)));
		}
		// The winning lines show, the others not.
		for (PaylineSprite line : paylines) {
			// A payline counts as won when its values equal those of any bet line the engine
			// returned.
			boolean won = engine.getBetlines().stream().map(Betline::getValues).anyMatch(v -> Arrays.equals(v, line.getBetlineValues()));
			// A lit line's first child has an alpha above 0.5, and an unlit one does not.
			assertEquals(won, line.getChildByIndex(0).getAlpha() > 0.5f);
		}
	}

	/**
	 * The coin size steps through the bet sizes up to the level's maximum, then wraps to the
	 * smallest, and down from there to the level's maximum; the lines wrap between 1 and the
	 * table's maximum; bet max spins with both maxima and the player's bet comes back after it.
	 */
	@Test
	public void coinSizeAndLinesStayInTheLevelsLimitsAndBetMaxSpinsAtTheMaximum() throws Exception {
		game = GameRun.inLobby();
		TableScene table = game.openTable();
		Storage storage = game.app.storage;
		TableData data = game.activity.sceneManager.getTableData();
		int lines = data.getMaxPaylines();
		// The level's maximum coin size bounds the upward stepping below.
		float max = storage.getUserLevel().getMaxBetSize();
		JSONArray sizes;
		// Reads the bet-size list from an asset found through the resource index; the \A delimiter
		// makes the Scanner return the whole stream as one token.
		try (InputStream in = AssetBucket.openStreamFromContext(game.app, game.app.resourceIndex.getEntry(154681231))) {
			sizes = new JSONArray(new Scanner(in).useDelimiter("\\A").next());
		}
		int at = 0;
		// Walks to the index of the table's default bet size; the float cast lets the comparison
		// match the float default exactly.
		while ((float) sizes.getJSONObject(at).getDouble("value") != data.getDefaultBetSize())
			at++;
		// Each right tap moves to the next size while it stays within the level's maximum, and at
		// ends one past the last allowed size.
		for (at++; sizes.getJSONObject(at).getDouble("value") <= max; at++) {
			game.tap(game.find("button_coins_right"));
			float coin = (float) sizes.getJSONObject(at).getDouble("value");
			assertTrue(shows(game.app.formatCoins(coin)) && shows("Bet: " + game.app.formatCoins(coin * lines)));
		}
		// One more right tap past the maximum wraps to the smallest bet.
		game.tap(game.find("button_coins_right"));
		assertTrue(shows("Bet: " + game.app.formatCoins(storage.getSmallestBet() * lines)));
		// Left from the smallest size wraps to the level's maximum.
		game.tap(game.find("button_coins_left"));
		assertTrue(shows("Bet: " + game.app.formatCoins(max * lines)));
		game.tap(game.find("button_coins_left"));
		// at is one past the maximum, so at − 2 is the size just below it.
		float coin = (float) sizes.getJSONObject(at - 2).getDouble("value");
		assertTrue(shows("Bet: " + game.app.formatCoins(coin * lines)));

		// Lines right from the maximum wraps to 1 line, so the bet equals one coin.
		game.tap(game.find("button_lines_right"));
		assertTrue(shows("Bet: " + game.app.formatCoins(coin)));
		// Left from 1 line wraps back to the table's maximum lines.
		game.tap(game.find("button_lines_left"));
		assertTrue(shows("Bet: " + game.app.formatCoins(coin * lines)));
		game.tap(game.find("button_lines_left"));
		assertTrue(shows("Bet: " + game.app.formatCoins(coin * (lines - 1))));

		float money = storage.getUserMoney();
		// Bet max sets the coin to the level's maximum and the lines to the table's maximum, then
		// spins.
		game.tap(game.find("button_betmax"));
		assertTrue(shows(game.app.formatCoins(max)) && shows("Bet: " + game.app.formatCoins(max * lines)));
		game.run(0.6f);
		// After 0.6 s the charge at both maxima, max × lines, has been taken.
		assertEquals(money - max * lines, storage.getUserMoney(), 1e-3);
		game.until(() -> GameRun.all(table.getReelHolder(), ReelSprite.class).stream().noneMatch(ReelSprite::isBusy));
		// Once the reels stop, the player's earlier coin and lines − 1 come back.
		assertTrue(shows("Bet: " + game.app.formatCoins(coin * (lines - 1))));
	}
}
