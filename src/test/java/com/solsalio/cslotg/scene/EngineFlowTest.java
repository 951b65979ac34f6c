package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.facebook.Session;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.ui.ClickButton;

import org.andengine.engine.Engine;
import org.andengine.entity.particle.ParticleSystem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The engine behaviours the game's flows rest on, through the started game: its lobby, the quit
 * popup the back key opens there, the lobby's buttons and the confetti effect.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EngineFlowTest {
	private GameActivity activity;
	private Engine engine;
	private LobbyScene lobby;

	@Before
	public void startGame() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		engine = activity.getEngine();
		// The splash's first frame swaps to the lobby on the game's executor.
		long end = System.currentTimeMillis() + 10000;
		while (!(engine.getScene() instanceof LobbyScene) && System.currentTimeMillis() < end) {
			tick(0.05f);
			Thread.sleep(10);
		}
		lobby = (LobbyScene) engine.getScene();
		// The lobby's buttons are registered by MainSetupTask on the update thread.
		tick(0.1f);
	}

	private void tick(float seconds) {
		for (float t = 0; t < seconds - 1e-4f; t += 0.05f) engine.onUpdate((long) (Math.min(0.05f, seconds - t) * 1e9));
	}

	/** A down and an up at the centre of the button, through the engine's touch listener. */
	private void tap(ClickButton button) {
		float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
			engine.onTouch(null, event);
			event.recycle();
		}
	}

	/** The back key in the lobby opens the quit popup; its opening animation is let run. */
	private PopupDialog openQuitPopup() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupDialog popup = (PopupDialog) lobby.getChildScene();
		tick(0.6f);
		return popup;
	}

	@Test
	public void yesOnQuitPopupQuitsWhenTheHideAndDelayModifiersFinish() throws Exception {
		PopupDialog popup = openQuitPopup();
		tap(popup.getPanel().getDetailPair()[0]);
		tick(0.45f);
		assertSame(popup, lobby.getChildScene());
		tick(0.1f);
		// ModifierBackListener closed the popup; DelayedBackListener, on the lobby's own delay,
		// closed the lobby through the game's executor, and with it the game.
		assertNull(lobby.getChildScene());
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) Thread.sleep(10);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confettiStopsSpawningAtThreeSecondsAndIsRemovedAtSix() {
		lobby.addParticleEffect();
		ParticleSystem<?> confetti = (ParticleSystem<?>) lobby.getChildByIndex(lobby.getChildCount() - 1);
		tick(2.9f);
		assertTrue(confetti.getChildCount() > 0);
		tick(0.2f);
		int afterStop = confetti.getChildCount();
		tick(1f);
		assertTrue(confetti.getChildCount() < afterStop);
		tick(1.8f);
		assertSame(lobby, confetti.getParent());
		tick(0.2f);
		assertNull(confetti.getParent());
	}

	@Test
	public void tapOnLobbyFacebookButtonOpensASession() {
		Session before = Session.getActiveSession();
		tap(lobby.facebookButton);
		assertNotSame(before, Session.getActiveSession());
	}

	@Test
	public void quitPopupKeepsTapsFromLobbyButtonsUntilItsCloseButtonClosesIt() {
		Session before = Session.getActiveSession();
		PopupDialog popup = openQuitPopup();
		tap(lobby.facebookButton);
		assertSame(before, Session.getActiveSession());
		tap(popup.getPanel().showButton());
		tick(0.55f);
		assertNull(lobby.getChildScene());
		tap(lobby.facebookButton);
		assertNotSame(before, Session.getActiveSession());
	}
}
