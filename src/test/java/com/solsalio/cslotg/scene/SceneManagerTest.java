package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Environment;

import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.slotgame.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/** Scene switches of the started game (surefire runs them with assertions enabled). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SceneManagerTest {
	private GameActivity activity;

	@After
	public void quit() {
		activity.shutdown();
	}

	@Test
	public void leavingAMinigameShowsTheTableAgainAndDropsTheMinigame() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		SceneManager scenes = activity.sceneManager;
		Storage storage = activity.application.storage;
		// The table as the lobby opens it (LobbyScene.openTable), then its bonus game.
		scenes.setTables(storage.getTableByName(storage.getTables()[0].getPckage()), storage.getTables()[0]);
		BaseScene table = scenes.switchScene(SceneType.GAME);
		scenes.switchScene(SceneType.SCRATCH_MINIGAME);
		// The minigame's exit (closeCurrentScene runs ResetGameRunnable).
		assertSame(table, scenes.popScene());
		assertFalse(scenes.scenes.containsKey(SceneType.SCRATCH_MINIGAME));
	}
}
