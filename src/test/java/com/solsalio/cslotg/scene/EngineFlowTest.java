/*
 * Checks the timing of the lobby's quit popup and the lifetime of confetti on the started game.
 * Each test takes the current lobby scene in start and advances simulated time in 1/30 s frames
 * with game.run, so every assertion pins down a time window.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;

/**
 * The engine behaviours the game's flows rest on, through the started game: its lobby, the quit
 * popup the back key opens there and the confetti effect.
 */
public class EngineFlowTest extends GameRun.InLobby {
	private LobbyScene lobby;

	@Before
	public void start() {
		lobby = (LobbyScene) game.engine.getScene();
	}

	/** The back key in the lobby opens the quit popup; its opening animation is let run. */
	private PopupDialog openQuitPopup() {
		game.back();
		PopupDialog popup = (PopupDialog) lobby.getChildScene();
		game.run(0.5f);
		return popup;
	}

	@Test
	public void yesOnQuitPopupQuitsWhenTheHideAndDelayModifiersFinish() {
		PopupDialog popup = openQuitPopup();
		game.tap(popup.getPanel().getDetailPair()[0]);
		// Still open after about 0.45 s and gone about 0.1 s later: the hide and delay modifiers
		// finish inside that window.
		game.run(0.45f);
		assertSame(popup, lobby.getChildScene());
		game.run(0.1f);
		// The popup is closed; DelayedBackListener, on the lobby's own delay, closed the lobby
		// through the game's executor, and with it the game.
		assertNull(lobby.getChildScene());
		game.until(game.activity::isFinishing);
	}

	@Test
	public void confettiIsRemovedAtSixSeconds() {
		lobby.addParticleEffect();
		IEntity confetti = lobby.getLastChild();
		// Still attached at 5.9 s and detached by 6.1 s, which brackets the six-second removal.
		game.run(5.9f);
		assertSame(lobby, confetti.getParent());
		game.run(0.2f);
		assertNull(confetti.getParent());
	}
}
