package com.solsalio.cslotg.minigames;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.PooledSprite;

import org.andengine.util.math.MathUtils;

public class ScratchMinigameScene extends BaseScene {
	public ScratchMinigameScene(GameActivity activity) {
		super(activity, StaticInfo.SceneType.SCRATCH_MINIGAME);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void load() {
		super.load();
	}

	@Override
	public void resetFirstFrame() {
		super.resetFirstFrame();
	}

	@Override
	public void unload() {
		super.unload();
	}

	/**
	 * The win is picked between the engine's minigame spins times the min and max modifiers, each
	 * truncated to int. For example, 100 spins with modifiers 0.5 and 2.0 give a value from 50 to 200.
	 */
	public int randomWinAmount() {
		int minigameSpins = Utils.getCoreEngineInstance().getMinigameSpins();
		int minFinal = (int) (minigameSpins * storage.getGameConfig()
				.getMinigameWinModifierMin());
		int maxFinal = (int) (minigameSpins * storage.getGameConfig()
				.getMinigameWinModifierMax());
		return MathUtils.random(minFinal, maxFinal);
	}

	/**
	 * The amount is credited to the balance (which saves the user) and the HUD refreshed, then it
	 * is booked as a win in the engine.
	 */
	public void awardWin(float winAmount) {
		getApp().storage.addUserMoney(winAmount);
		sharedInstance.refreshBalance();
		Utils.getCoreEngineInstance().addWinnings(winAmount);
	}

	protected PooledSprite popup;
	/**
	 * Static, so MiniGamePopup can read it to print the win and its breakdown.
	 */
	public static float winAmount = 0;
}
