package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaranix.cslotm.data.Status;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The first table of the started game. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TableSceneTest {
	private GameRun game;
	private GameActivity activity;
	private Storage storage;

	@Before
	public void startGame() {
		game = GameRun.inLobby();
		activity = game.activity;
		storage = game.app.storage;
	}

	@After
	public void quit() {
		game.quit();
	}

	/** Opens the table as the lobby does (LobbyScene.openTable). */
	private TableScene openTable() {
		activity.sceneManager.setTables(storage.getTableByName(storage.getTables()[0].getPckage()), storage.getTables()[0]);
		return (TableScene) activity.sceneManager.switchScene(SceneType.GAME);
	}

	/** The no-money popup's Yes leads to the store (issue 10, job 5). */
	@Test
	public void spinThePlayerCannotPayShowsNoMoneyBooksNoSpinAndYesOpensTheStore() {
		TableScene table = openTable();
		storage.setUserMoney(0);
		Status engine = storage.getEngineStatus();
		int spins = engine.getSpins();

		table.spin(false, false, false);

		assertTrue(table.getChildScene() instanceof PopupDialog);
		assertEquals(spins, engine.getSpins());
		assertEquals(0, engine.getSpentMoney(), 0);
		assertEquals(0, storage.getTotalNumOfSpins());
		game.run(0.6f);
		game.tap(game.find(activity.getString(R.string.popup_yes)));
		game.until(() -> game.engine.getScene() instanceof StoreScene);
	}

	@Test
	public void shareLimitSetAYearAgoIsClearedWhenTheTableOpens() {
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		storage.getShareLimitsBuilder().setDate(lastYear.getTimeInMillis()).setBigWin(1);

		openTable();

		assertEquals(0, storage.getShareLimitsBuilder().getBigWin());
	}
}
