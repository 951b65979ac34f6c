package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

import org.junit.Test;

/** Scene switches of the started game (surefire runs them with assertions enabled). */
public class SceneManagerTest extends GameRun.InLobby {
	@Test
	public void leavingAMinigameShowsTheTableAgainAndDropsTheMinigame() {
		SceneManager scenes = game.activity.sceneManager;
		// The table as the lobby opens it (LobbyScene.openTable), then its bonus game.
		scenes.setTables(storage.getTableByName(storage.getTables()[0].getPckage()), storage.getTables()[0]);
		BaseScene table = scenes.switchScene(SceneType.GAME);
		scenes.switchScene(SceneType.SCRATCH_MINIGAME);
		// The minigame's exit (closeCurrentScene runs ResetGameRunnable).
		assertSame(table, scenes.popScene());
		assertSame(table, game.engine.getScene());
		assertFalse(scenes.scenes.containsKey(SceneType.SCRATCH_MINIGAME));
	}
}
