/*
 * Runs the game's Storage under Robolectric with a lazily created application, using GameRun to
 * get a started SMApplication. Tests write state, then call onCreate again so that a new Storage
 * loads it. They check that values survive without appearing in plain form, that a record swapped
 * for an older copy resets the player, and that level unlocks come from levels.json. The last test
 * checks that the activity creates storage when external storage was missing at start.
 */
package com.solsalio.cslotg.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.solsalio.asset.AssetDirectory;
import com.solsalio.cslotg.scene.GameRun;
import com.solsalio.slotgame.SMApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The player's state as the game saves it (encrypted, Base64 in the "data" preferences) and as the
 * next start of the application (SMApplication.onCreate: a new Storage, then load) reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StorageTest {
	@Test
	public void savedStateIsReadBackAfterRestart() {
		SMApplication app = GameRun.application();
		Storage before = app.storage;
		before.setUserMoney(1234.5f);
		before.getShareLimitsBuilder().setBigWin(1).setDate(System.currentTimeMillis());
		before.saveSharingLimits();
		// Encrypted: no saved record holds the money in its plain form (protobuf's little-endian float).
		String plain = new String(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(1234.5f).array(), StandardCharsets.ISO_8859_1);
		for (Object record : app.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().values())
			assertFalse(new String(Base64.getDecoder().decode((String) record), StandardCharsets.ISO_8859_1).contains(plain));

		// Calling onCreate again replaces app.storage with a new instance loaded from the
		// preferences, which is what a restart does.
		app.onCreate();
		Storage after = app.storage;
		assertNotSame(before, after);
		assertEquals(1234.5f, after.getUserMoney(), 0);
		assertEquals(1, after.getShareLimitsBuilder().getBigWin());
	}

	// A level that unlocks no table (tableUnlock 0) leaves the unlocks of the levels after it.
	@Test
	public void levelWithoutTableKeepsLaterUnlocks() throws Exception {
		SMApplication app = GameRun.application();
		AssetDirectory dir = new AssetDirectory("levels");
		// The temporary directory serves as the directory's root, and levels.json is written into
		// it.
		dir.setRoot(Files.createTempDirectory("levels").toFile());
		Files.writeString(new File(dir.getRoot(), "levels.json").toPath(), "[{levelNumber: 1, tableUnlock: 0}, {levelNumber: 4, tableUnlock: 2}]");
		app.resourceIndex.load(dir, new ByteArrayInputStream("<index><file hash=\"-1441528555\" codename=\"levels\" name=\"levels.json\" path=\"\" time=\"2\"/></index>".getBytes(StandardCharsets.UTF_8)));
		// The configuration is read only after the index knows the levels file.
		app.storage.loadInitConfiguration();
		// Table 1 unlocks at level 4, so the level-1 entry with tableUnlock 0 must not take that
		// unlock.
		assertEquals(4, app.storage.getTableByName(app.storage.getTables()[1].getPckage()).getLevelUnlock());
	}

	// The check record holds the time of the last save: a user record put back from an older
	// save (more than 5 seconds apart) resets the player.
	@Test
	public void rolledBackSaveIsReset() throws Exception {
		SMApplication app = GameRun.application();
		app.storage.setUserMoney(250);
		SharedPreferences prefs = app.getSharedPreferences("data", Context.MODE_PRIVATE);
		// A copy of record "0" taken while the money is 250.
		String richer = prefs.getString("0", null);
		// Waits past the 5-second tolerance so that the later save carries a check time far enough
		// apart.
		Thread.sleep(5100);
		app.storage.setUserMoney(20);
		// Confirms that the second save rewrote record "0", so writing the copy back is a real
		// rollback.
		assertNotEquals(richer, prefs.getString("0", null));
		prefs.edit().putString("0", richer).commit();

		app.onCreate();
		// The reset player holds the configured initial money instead of 250 or 20.
		assertEquals(app.storage.getGameConfig().getInitialMoney(), app.storage.getUserMoney(), 0);
	}

	// External storage mounted only after the application started: the activity's retry must
	// create the storage its start uses.
	@Test
	public void activityRetryCreatesStorage() {
		// With storage removed before the application is created, onCreate builds no Storage,
		// hence the null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SMApplication app = (SMApplication) RuntimeEnvironment.getApplication();
		assertNull(app.storage);

		new GameRun(); // mounts it, then starts the activity
		// A launch count of 1 shows that the storage was created once and then used by the
		// activity's start.
		assertEquals(1, app.storage.getGameLaunchCount());
	}
}
