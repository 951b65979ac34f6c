/*
 * Checks Facebook's connect bonus, big-win share and feed posts against a controlled sign-in.
 * Every test starts with no signed-in user and no cached first name, because those are static and
 * would carry over. The class starts its own game instead of extending InLobby, so this reset
 * comes before the game starts. What was posted is read back from the FacebookSession log lines
 * that posted() gathers.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

/**
 * Facebook through the sign-in stand-in: the lobby's connect bonus, the share of a big win and the
 * feed post of a captured win, first with nobody signed in, then with a user the test signs in
 * once the lobby shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FacebookTest {
	private GameRun game;
	private Storage storage;
	private LobbyScene lobby;

	@Before
	public void startSignedOut() {
		// Reset before GameRun.inLobby so the game starts signed out.
		Session.setSignedInUserForTest(null, null);
		StaticInfo.FACEBOOK_USER_FIRSTNAME = null;
		game = GameRun.inLobby();
		storage = game.app.storage;
		lobby = (LobbyScene) game.engine.getScene();
	}

	@After
	public void quit() {
		game.quit();
		Session.setSignedInUserForTest(null, null);
		StaticInfo.FACEBOOK_USER_FIRSTNAME = null;
	}

	@Test
	public void signedOutConnectPaysNothingAndShareIsKeptForALogin() {
		float money = storage.getUserMoney();
		game.tap(lobby.facebookButton);
		game.run(3);
		// A delta of 0: the balance must not change at all.
		assertEquals(money, storage.getUserMoney(), 0);
		assertFalse(storage.hasFacebookConnectHappened());
		assertTrue(lobby.facebookButton.isVisible());

		TableScene table = shareBigWin();
		// Signed out, the share does not initialize the activity; it keeps its bundle pending for
		// a later login and posts nothing.
		assertFalse(game.activity.initialized);
		assertNotNull(table.pendingShareBundle);
		assertEquals("", posted());
	}

	@Test
	public void signedInConnectPaysOnce() {
		Session.setSignedInUserForTest("7", "Ann", "publish_actions");
		float money = storage.getUserMoney();
		// Expected balance: the current money plus the configured connect bonus.
		float paid = money + storage.getGameConfig().getFacebook().getBonusConnect();
		game.tap(lobby.facebookButton);
		game.run(3);
		assertEquals(paid, storage.getUserMoney(), 0);
		// Reloads the saved state, so the flag checked is the persisted one and not only the
		// in-memory one.
		storage.load(); // as saved
		assertTrue(storage.hasFacebookConnectHappened());
		assertFalse(lobby.facebookButton.isVisible());
		assertTrue(lobby.fanpageButton.isVisible());
		// Connecting again finds the bonus paid.
		lobby.onClick(lobby.facebookButton, 0, 0);
		game.run(3);
		assertEquals(paid, storage.getUserMoney(), 0);
	}

	@Test
	public void shareBeforeAnyConnectSignsInAndPostsUnderTheWinTitle() {
		Session.setSignedInUserForTest("7", "Ann", "publish_actions");
		shareBigWin();
		assertTrue(game.activity.initialized);
		assertTrue(posted().contains("to the feed of Ann: Big win / "));
		// The big-win share counter rises to 1 after the single share.
		assertEquals(1, storage.getShareLimitsBuilder().getBigWin());
	}

	/** A post of a captured win, made on the UI thread or on a thread without a looper (which then ends). */
	@Test
	public void feedPostFromTheUiThreadOrAThreadWithoutALooperIsPostedAndReturns() throws InterruptedException {
		Session.setSignedInUserForTest("7", "Ann", "publish_actions");
		// The test runs on the main looper's thread under Robolectric, so this first post is made
		// from the UI thread.
		new FacebookShare(game.activity, null, "Win").postToFeed();
		Thread worker = new Thread(new FacebookShare(game.activity, null, "Win")::postToFeed);
		worker.start();
		// Up to 100 passes, each advancing 0.1 s of game (which idles the main looper) and joining
		// for 10 ms, so work the worker hands to the UI thread can run. A worker still alive fails
		// the test.
		for (int i = 0; i < 100 && worker.isAlive(); i++) {
			game.run(0.1f);
			worker.join(10);
		}
		assertFalse(worker.isAlive());
		// Both posts must log a line ending in the caption "Win".
		assertEquals(2, posted().lines().filter(line -> line.endsWith(": Golden Casino / Win")).count());
	}

	/** Opens the first table, lets it show a big win as its event queue does, and taps the share panel. */
	private TableScene shareBigWin() {
		TableScene table = game.openTable();
		table.shareBigWin();
		game.run(1);
		assertTrue(table.sharePanelVisible);
		game.tap(table.shareWidget);
		game.run(1);
		assertFalse(table.sharePanelVisible);
		return table;
	}

	/** The stand-in's lines for what it posted to the feed (name / caption), empty if nothing. */
	private static String posted() {
		StringBuilder posts = new StringBuilder();
		// Keeps only messages starting with "posted", one per line.
		ShadowLog.getLogsForTag("FacebookSession").stream().filter(log -> log.msg.startsWith("posted")).forEach(log -> posts.append(log.msg).append('\n'));
		return posts.toString();
	}
}
