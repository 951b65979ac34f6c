/*
 * Checks end to end that a forced bonus spin opens a minigame, that playing it through credits its
 * win, and that the row generator marks missed steps. Both scene tests go through openTable, then
 * playBonusSpin, then play the minigame. playBonusSpin rigs the shared odds held in storage before
 * it spins. assertShownAndCredited then compares the balance, taken just after the minigame
 * opened, with the static winAmount. The server field is set only by the scratch test, and
 * stopServer ends it after each test.
 */
package com.solsalio.cslotg.minigames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quaranix.cslotm.data.Odds;
import com.solsalio.cslotg.data.GameConfiguration;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.XTable;
import com.solsalio.cslotg.rowbyrow.data.RowByRowSteps;
import com.solsalio.cslotg.rowgen.RowSpinGenerator;
import com.solsalio.cslotg.scene.GameRun;
import com.solsalio.cslotg.scene.PopupDialog;
import com.solsalio.cslotg.scene.TableScene;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.stub.server.GameServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Test;

/**
 * A spin that lands the bonus symbols opens the table's minigame (the branded row game on
 * table_01, the scratch card on the downloaded table_02); played to the end, its win is shown and
 * credited to the balance.
 */
public class BonusMinigameTest extends GameRun.InLobby {
	/**
	 * Update server started only by the scratch-card test; it stays null otherwise, so stopServer
	 * skips it.
	 */
	private GameServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void brandedRowGameFromABonusSpinIsPlayedToTheEndAndItsWinCredited() throws Exception {
		TableScene table = openTable(0);
		MiniGameScene minigame = (MiniGameScene) playBonusSpin(table);
		// Taken after the minigame opened, so the later difference in balance is the minigame's
		// win alone.
		float balance = storage.getUserMoney();

		// Each pass waits until a row can be picked or the game has ended, then taps the current
		// row's first item. until's frame bound makes a stuck game fail rather than hang.
		while (!minigameOver(minigame)) {
			game.until(() -> minigame.state == GameState.Row_Selectable || minigameOver(minigame));
			if (minigame.state == GameState.Row_Selectable) {
				game.tap(minigame.rows.get(minigame.currentRow).items.get(0));
			}
		}
		game.run(2.5f); // the outro popup (ExitCallback)
		assertShownAndCredited(balance);
		// totalWin is private, so it is read by reflection. The credit is expected to be totalWin
		// times table 0's default bet: a total of 12 at a bet of 0.5 gives 6.0.
		Field units = MiniGameScene.class.getDeclaredField("totalWin");
		units.setAccessible(true);
		assertEquals(units.getFloat(minigame) * storage.getDefaultBet(0), ScratchMinigameScene.winAmount, 0.005f); // at the table's coin
		// A tap anywhere closes the outro; the wait checks that the very same table scene comes
		// back.
		game.tap(100, 100);
		game.until(() -> game.engine.getScene() == table);
	}

	// A small win uses one step: the rows after it show a missed step in cell 0, and a row that
	// takes no fails gets no other.
	@Test
	public void rowWithoutFailsAfterTheChosenStepsHasOnlyTheMissedStep() {
		// Two steps: the first has 4 elements with 1 fail, the second 4 elements with no fails.
		// generate(0) then [1] picks the row after the first step.
		RowByRowSteps config = new Gson().fromJson("{steps: [{elements: 4, fails: 1, values: [2, 4, 6, 8, 10]},"
				+ " {elements: 4, fails: 0, values: [3, 6, 9, 12]}]}", RowByRowSteps.class);
		int[] row = new RowSpinGenerator(config).generate(0)[1];
		assertEquals(-1, row[0]);
		assertEquals(1, Arrays.stream(row).filter(v -> v == -1).count());
	}

	@Test
	public void scratchCardOnTheDownloadedTableIsPlayedToTheEndAndItsWinCredited() throws Exception {
		// Serves the files under stubs/server; server.uri() is read below for its address.
		server = new GameServer(Paths.get("stubs/server"), 0);
		// The update server is the game's setting autoupdate.serverUri (as the launcher points it).
		Field uri = GameConfiguration.UpdateConfig.class.getDeclaredField("serverUri");
		uri.setAccessible(true);
		uri.set(storage.getGameConfig().getAutoupdate(), server.uri().toString());
		XTable second = storage.getTableByName(storage.getTables()[1].getPckage());
		second.setUnlocked(true); // as reaching its level does
		game.app.selectNextTable(); // what the lobby's tap on the table calls
		// Download waits use until's bound of 3000 frames with 10 ms sleeps between them, at least
		// 30 s of real time.
		game.until(second::isDownloaded);
		TableScene table = openTable(1);
		ScratchGame scratch = (ScratchGame) playBonusSpin(table);
		float balance = storage.getUserMoney();

		// Scratch the cells in turn (a finger moving over each) until a cell ends the round.
		for (int n = 1; scratch.phase == ScratchPhase.Idle; n++) {
			AlignedElement cell = scratch.popup.findElement("__ref_rect_scratchpos" + n);
			float x = (cell.getX() + cell.getWidth() / 2) * StaticInfo.RATIO_WIDTH;
			float y = (-cell.getY() + cell.getHeight() / 2) * StaticInfo.RATIO_HEIGHT;
			game.touch(TouchEvent.ACTION_MOVE, x, y);
			// 1.2 s per cell lets each scratch run before the phase is checked again.
			game.run(1.2f);
		}
		game.until(() -> scratch.phase == ScratchPhase.Waiting_to_Exit);
		assertShownAndCredited(balance);
		assertTrue(game.activity.sceneManager.isSceneReady(SceneType.SCRATCH_MINIGAME)); // loaded: closing it blocks no touches
		game.tap(100, 100);
		game.until(() -> game.engine.getScene() == table);
	}

	/** Opens the table as the lobby does (LobbyScene.openTable). */
	private TableScene openTable(int index) {
		// Gives the scene manager both the stored XTable, found by package name, and the table
		// entry, then switches to the game scene.
		game.activity.sceneManager.setTables(storage.getTableByName(storage.getTables()[index].getPckage()), storage.getTables()[index]);
		TableScene table = (TableScene) game.activity.sceneManager.switchScene(SceneType.GAME);
		game.run(1);
		return table;
	}

	/**
	 * The engine's reel weights favour the bonus symbol so that the spin lands it on the first reels;
	 * the table then offers the bonus game, and its Play button opens the minigame.
	 */
	private IEntity playBonusSpin(TableScene table) {
		// Symbol ids start at 1, hence bonus - 1 as the index into each reel's weights. A weight
		// of 100,000,000 outweighs the others, so spins land the symbol. The odds stay changed for
		// the rest of the test.
		int bonus = Utils.getCoreEngineInstance().getTable().getMiniGameSymbol();
		for (Odds odds : storage.getRetribution().getOdds()) {
			for (int[] reel : odds.getOdds()) {
				reel[bonus - 1] = 100_000_000;
			}
		}
		table.spin(false, false, false);
		game.until(() -> table.getChildScene() instanceof PopupDialog);
		game.run(1);
		// getDetailPair()[1] is the popup's Play button.
		game.tap(((PopupDialog) table.getChildScene()).getPanel().getDetailPair()[1]);
		// Which scene class appears depends on the table; callers cast the result to the one they
		// expect.
		game.until(() -> game.engine.getScene() instanceof MiniGameScene || game.engine.getScene() instanceof ScratchGame);
		game.run(1);
		return game.engine.getScene();
	}

	private static boolean minigameOver(MiniGameScene minigame) {
		return minigame.state == GameState.Waiting_to_Exit || minigame.state == GameState.Exit;
	}

	/** The outro shows the win, which went to the balance as it is. */
	private void assertShownAndCredited(float balance) {
		// winAmount is a static field of ScratchMinigameScene, and both minigame kinds are checked
		// against it.
		float won = ScratchMinigameScene.winAmount;
		assertTrue(won > 0);
		// find needs a Text reading exactly String.valueOf(won), so a win of 6.0 must show as
		// "6.0".
		assertNotNull(won + " shown", game.find(String.valueOf(won)));
		assertEquals(balance + won, storage.getUserMoney(), 0.005f);
	}
}
