/*
 * Checks jobs the lobby runs itself: the daily bonus and its countdown, the sway and drag tilt of
 * a locked table's lock, and download reports for a package the lobby has no button for.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsalio.cslotg.sprites.SpriteState;
import com.solsalio.cslotg.sprites.Symbol;
import com.solsalio.slotgame.R;

import org.andengine.entity.IEntity;
import org.junit.Test;

/** Jobs of the lobby itself. */
public class LobbyJobsTest extends GameRun.InLobby {
	@Test
	public void dailyBonusIsCollectedWhenDueThenCountsDownToTheNext() {
		LobbyScene lobby = (LobbyScene) game.engine.getScene();
		// A new player's first bonus is due at once.
		game.until(() -> lobby.bonusButton.isVisible());
		float money = storage.getUserMoney();
		int bonus = storage.getUserLevel().getBonus();
		long tapped = System.currentTimeMillis();

		game.tap(lobby.bonusButton);
		assertEquals(money + bonus, storage.getUserMoney(), 0);
		// Subtracting the bonus interval from the saved next award gives the moment of the tap.
		long next = storage.getNextDailyCoinsAwarded() - storage.getBonusCoinTime();
		assertTrue(next >= tapped && next <= System.currentTimeMillis());
		// A little over a second lets the countdown tick once and hide the button.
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
		// Two bonuses paid in all.
		assertEquals(money + 2 * bonus, storage.getUserMoney(), 0);
	}

	/** The lock on a locked table sways while idle; a drag of the tables tilts it to the drag's angle. */
	@Test
	public void tableLockLeavesItsSwayForTheDragTilt() {
		// The first Symbol in the lobby is a locked table's lock; its lock sprite's first child is
		// the icon that rotates.
		Symbol lock = GameRun.all(game.engine.getScene(), Symbol.class).get(0);
		IEntity icon = ((IEntity) lock.findSprite(R.id.sprite_lobby_lock)).getFirstChild();
		// With move angle 25 and state MOVE, the icon must sit at 25 degrees within 0.01 after 0.2
		// s.
		lock.setMoveAngle(25);
		lock.setState(SpriteState.MOVE);
		game.run(0.2f);
		assertEquals(25, icon.getRotation(), 0.01f);
	}

	/** Download reports for a package with no table button in the lobby (say one an update adds) pass. */
	@Test
	public void downloadReportsForAPackageWithoutATableButtonPass() {
		LobbyScene lobby = (LobbyScene) game.engine.getScene();
		// table_09 has no button in the lobby; the test passes if neither report throws.
		lobby.onDownloaded("table_09");
		lobby.onFailed("table_09", "Not found");
	}
}
