/*
 * Decides which minigame kind a table gets and, when not building the actual game, gathers what
 * its popup needs. A table has its own minigame when the asset bucket holds "minigame_<table
 * folder>/scene_minigame_<table folder>.scml"; otherwise the shared "minigame_01" folder is used.
 * With actualGame true, only sceneType is set. Otherwise the folder, popup title, popup image
 * hash, application, activity and the JSON specifications are also filled in. clear() drops these
 * again.
 */
package com.solsalio.cslotg.minigames;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solsalio.asset.AssetBucket;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.scene.SceneManager;
import com.solsalio.cslotg.scene.TableScene;

import java.io.InputStream;
import java.io.InputStreamReader;

public class MiniGame {
	// Fields
	public StaticInfo.SceneType sceneType;
	public String folder;
	public String popupTitle;
	public int popupImageHash;
	public MiniGameSpecifications specifications;
	public SMApplication application;
	public GameActivity activity;

	// Constructors
	public MiniGame(SceneManager sceneManager, boolean actualGame) {

		// Example: table folder "07" gives "minigame_07" and the path
		// "minigame_07/scene_minigame_07.scml".
		String minigameFolder = "minigame_" + sceneManager.getTable().getFolder();
		String path = minigameFolder + "/scene_" + minigameFolder + ".scml";
		boolean hasOwnMiniGame = Utils.assetBucket.hasResource(path);

		if (actualGame) {
			if (hasOwnMiniGame) {
				sceneType = StaticInfo.SceneType.BRANDED_MINIGAME;
			} else {
				sceneType = StaticInfo.SceneType.SCRATCH_MINIGAME;
			}
		} else {
			BaseScene tableScene = sceneManager.getCurrentScene();
			if (hasOwnMiniGame) {
				folder = minigameFolder; // Branded minigame
				// The cast requires the current scene to be a TableScene; any other scene throws
				// ClassCastException here.
				popupTitle = ((TableScene) tableScene).getTableFolder();
				popupImageHash = (minigameFolder + "/popup_image.png").hashCode();
				sceneType = StaticInfo.SceneType.BRANDED_MINIGAME;
			} else { // Non-branded minigame
				// In this branch folder keeps the table's own folder, while minigameFolder
				// switches to "minigame_01" so the specifications below come from the shared set.
				folder = sceneManager.getTable().getFolder();
				minigameFolder = "minigame_01";
				popupTitle = ((TableScene) tableScene).getTableFolder();
				popupImageHash = ("minigame_01/popup_image.png").hashCode();
				sceneType = StaticInfo.SceneType.SCRATCH_MINIGAME;
			}

			application = sceneManager.getCurrentScene().getApp();
			activity = sceneManager.getCurrentScene().getGameActivity();

			// Any exception while opening or parsing is caught and ignored, so specifications
			// stays null on failure.
			try {
				Gson gson = new GsonBuilder().create();
				// Resources are looked up by the hash of their path string, the same way
				// popupImageHash is formed above.
				int specificationsHash = (minigameFolder + "/specifications.json").hashCode();

				InputStream stream = AssetBucket.openStreamFromContext(application, application.resourceIndex.getEntry(specificationsHash));
				// try-with-resources closes the reader, and with it the stream, once parsing ends
				// or fails.
				try (InputStreamReader reader = new InputStreamReader(stream)) {
					specifications = gson.fromJson(reader, MiniGameSpecifications.class);
				}
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Nulls every reference field; popupImageHash, an int, keeps its value.
	 */
	public void clear() {
		folder = null;
		popupTitle = null;
		sceneType = null;
		specifications = null;
		application = null;
		activity = null;
	}
}
