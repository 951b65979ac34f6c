/*
 * The class has two separate duties. run opens the store listing from the lobby's activity, and
 * sceneExists checks the application's resource index using the path's string hash.
 */
package com.solsalio.cslotg.scene;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.solsalio.slotgame.SMApplication;

import org.andengine.util.debug.Debug;

/**
 * Confirm action of the lobby's update dialog: opens this app's store listing so the player can
 * update. Also answers whether a scene file is in the resource index.
 */
class TableSceneLoader implements Runnable {
	final LobbyScene scene;

	TableSceneLoader(LobbyScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		// Same market: URI as the rate-us dialog, built from this app's own package name.
		try {
			scene.gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + scene.gameActivity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			// When no store app can handle the intent, the failure is only logged and the dialog
			// action ends without further effect.
			Debug.e("No store app to open for the update: " + e.getMessage());
		}
	}

	/**
	 * True when the resource index has an entry under the hash of path, the id the scene loader
	 * looks the file up by (e.g. "table_01/scene_table.scml").
	 */
	static boolean sceneExists(String path) {
		// The key is String.hashCode, so the same path always gives the same lookup key.
		return SMApplication.instance.resourceIndex.getEntry(path.hashCode()) != null;
	}
}
