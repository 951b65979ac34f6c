/*
 * Sets player states directly in storage, then plays the first table through the game's own flow.
 * It advances the spin counters and edits the engine's saved freespins constraint to force free
 * spins. It reaches BonusEventManager's queue by reflection to stack banners, and sets level and
 * XP one spin short of level 3. Each test then advances game time and checks the banners, the
 * money charged and credited, the level-up popup's texts and the lobby's table lock.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaranix.cslotm.data.FrequencyConstraintStatus;
import com.quaranix.cslotm.data.Status;
import com.solsalio.cslotg.data.LevelData;
import com.solsalio.cslotg.data.Utils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.andengine.entity.IEntity;
import org.junit.Test;

/**
 * Free spins and level up on the first table, reached from player states
 * the game keeps: the engine's saved status and the player's level and XP.
 */
public class TableBonusTest extends GameRun.InLobby {
	/**
	 * A player past the engine's new-player and new-table spins, 150 spins after the last free
	 * spins: the engine's free-spin rule makes the next spin win them. Only that spin is charged;
	 * the banner at the end counts up to what the free spins paid.
	 */
	@Test
	public void freeSpinsWonOnASpinArePlayedWithoutChargeAndTheirTotalShowsAtTheEnd() {
		// Counters are advanced through the same getAndIncrement calls a played spin uses, rather
		// than set directly.
		for (int i = 0; i < 4; i++)
			storage.getAndIncrementTotalNumOfSpins();
		for (int i = 0; i < 2; i++)
			storage.getAndIncrementNumOfTableSpins(0);
		// The engine status kept by storage is edited before the table opens, so the engine starts
		// from the edited constraint.
		Status engine = storage.getEngineStatus();
		((FrequencyConstraintStatus) engine.getIndexedConstraintStatuses().get("freespins")).spinsSinceEvent = 150;
		TableScene table = game.openTable();
		float spent = engine.getSpentMoney();
		// One spin costs the table's default coin times all paylines, since the table opens at its
		// maximum lines.
		float bet = storage.getDefaultBet(0) * game.activity.sceneManager.getTableData().getMaxPaylines();

		game.tap(game.find("button_spin"));
		game.until(table::isFreeSpinMode);
		// Money is read once free-spin mode has begun, so the later difference covers only what
		// the free spins paid.
		float money = storage.getUserMoney();
		// Bounded at 120 half-second steps (60 s of game time), so a mode that never ends fails
		// the assertion below instead of hanging.
		for (int i = 0; i < 120 && table.isFreeSpinMode(); i++)
			game.run(0.5f);
		assertFalse(table.isFreeSpinMode());

		// Spent money grew by exactly one bet, so the free spins themselves charged nothing.
		assertEquals(spent + bet, engine.getSpentMoney(), 1e-3);
		float total = storage.getUserMoney() - money;
		IEntity banner = game.find("banner_freespin");
		assertNotNull(banner);
		// A whole total prints without decimals, so 250.0 shows as "+250"; any other total goes
		// through Utils.floatValueToString.
		String shown = "+" + (total == (int) total ? String.valueOf((int) total) : Utils.floatValueToString(total));
		// Shown at most 0.5 s ago: its count (0.5 s in, 0.8 s counting) is over, its 1.8 s hold not.
		game.run(1.4f);
		// The counted-up text sits beside the banner under its parent, so the parent's texts are
		// searched.
		assertTrue(GameRun.texts(banner.getParent()).contains(shown));
		assertNotNull(game.find("banner_freespin"));
	}

	/** A scatter banner ends on time though a big win was queued while it showed; the big win follows. */
	@Test
	public void scatterBannerEndsWhenAnotherEventIsQueuedWhileItShows() throws Exception {
		TableScene table = game.openTable();
		// popupQueue is private in TableScene, so reflection reaches its BonusEventManager to
		// enqueue events directly.
		Field queue = TableScene.class.getDeclaredField("popupQueue");
		queue.setAccessible(true);
		BonusEventManager events = (BonusEventManager) queue.get(table);
		events.enqueueEvent(EventType.SCATTERx3);
		game.run(0.5f);
		assertNotNull(game.find("banner_scatter3"));
		events.enqueueEvent(EventType.MEGAWIN);
		// Three seconds is enough for the scatter banner to end, after which the queued MEGAWIN
		// must be showing.
		game.run(3);
		assertNull(game.find("banner_scatter3"));
		assertNotNull(game.find("banner_megawin"));
	}

	/**
	 * One spin short of level 3, whose table unlock is the second table: the popup shows the
	 * level's coins, which are credited, and its max bet, and the new table's thumbnail
	 * leads to the lobby, where that table is no longer locked.
	 */
	@Test
	public void levelUpShowsTheLevelsCoinsAndMaxBetAndUnlocksItsTable() {
		// Before levelling up, the lobby shows the LV.3 lock label.
		assertNotNull(game.find("LV.3"));
		storage.setUserLevel(2);
		LevelData next = storage.getLevel(3);
		// XP sits one short of level 3's requirement, so the XP from any single spin completes it.
		storage.setCurrentUserXp(next.getRequiredXp() - 1);
		game.openTable();

		game.tap(game.find("button_spin"));
		// Read after the tap, so the spin's charge is already taken and only the win and the
		// level's coins remain to be added.
		float money = storage.getUserMoney();
		game.until(() -> storage.getUserLevelNumber() == 3);
		game.run(1);

		// Expected money adds this spin's engine win and the level's coins. For example, 900 + 40
		// + 500 = 1440.
		assertEquals(money + Utils.getCoreEngineInstance().getTotalWin() + next.getCoinsAwarded(), storage.getUserMoney(), 1e-3);
		String coins = String.valueOf(next.getCoinsAwarded()), maxBet = String.valueOf(next.getMaxBetSize());
		// The panel's texts in order are the coins twice, then the max bet twice.
		assertEquals(Arrays.asList(coins, coins, maxBet, maxBet), GameRun.texts(game.find("levelup_panel")));
		IEntity newTable = game.find("levelup_newtable");
		assertNotNull(newTable);

		// The thumbnail's last child is the tap target that leads back to the lobby.
		game.tap(newTable.getLastChild());
		game.untilLobby();
		game.run(0.4f);
		assertTrue(storage.getTableByName("table_02").isUnlocked());
		// The LV.3 label is gone once table_02 is unlocked.
		assertNull(game.find("LV.3"));
	}
}
