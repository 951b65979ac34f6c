/*
 * Drives the settings popup through GameRun taps, finding each switch in the OptionButtons panel
 * by its layout id. The first test turns every switch on, then turns them off one by one. It
 * checks the saved storage flags, the click sound's play count, whether music plays and that
 * stopping the activity leaves no alarm scheduled. The second test checks that the popup also
 * attaches as a child scene of a table.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.sprites.OptionButtons;
import com.solsalio.entity.SwitcherEntity;

import org.andengine.audio.sound.Sound;
import org.junit.Test;

/** The settings popup over the lobby and a table: its sound, music and notifications switches. */
public class SettingsSceneTest extends GameRun.InLobby {
	/** The switches' layouts, by the ids SettingsScene looks them up with; the button click sound. */
	private static final int SOUND = -360509390, MUSIC = 2067530488, NOTIFICATIONS = -1042908200, CLICK = 1820070183;

	@Test
	public void switchesAreSavedAndObeyedBySoundsMusicAndReminders() {
		game.tap(BaseScene.sharedInstance.settingsButton);
		game.until(() -> game.engine.getScene().getChildScene() instanceof SettingsScene);
		OptionButtons switches = ((SettingsScene) game.engine.getScene().getChildScene()).optionsPanel.getButtons();
		// The sounds the game preloads at its start (the click among them) have loaded.
		game.until(() -> !Utils.getAssetBucket().hasPendingSounds());
		// Taps only the switches that are off, because tapping a checked switch would turn it off;
		// after the loop all three are on whatever the saved state was.
		for (int id : new int[] { SOUND, MUSIC, NOTIFICATIONS })
			if (!((SwitcherEntity) switches.getChildById(id)).isChecked())
				tap(switches, id);
		game.run(0.1f);
		assertTrue(storage.isSound() && storage.isMusic() && storage.isNotifications() && game.activity.isMusicPlaying());

		Sound click = Utils.getAssetBucket().getSound(CLICK);
		// Play counts are taken relative to this value because earlier taps have already played
		// the click; with sound on, the notifications tap must add exactly one.
		int clicks = click.getPlayCount();
		tap(switches, NOTIFICATIONS);
		assertEquals(clicks + 1, click.getPlayCount());
		// Sound goes off before the music tap, so the music switch plays no click and the count
		// stays at clicks + 1.
		tap(switches, SOUND);
		tap(switches, MUSIC);
		// The music switch clicks through the game's sound too: silent now.
		assertEquals(clicks + 1, click.getPlayCount());
		assertFalse(game.activity.isMusicPlaying());
		// Saved: the settings read back from the save.
		storage.load();
		assertFalse(storage.isSound() || storage.isMusic() || storage.isNotifications());
		// Leaving the game (onStop) arms no reminder.
		game.lifecycle.pause().stop();
		// With notifications off, stopping the activity must leave Robolectric's shadow
		// AlarmManager with an empty list of scheduled alarms.
		assertTrue(shadowOf((AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void theTopBarsSettingsButtonOpensThePopupOverATable() {
		TableScene table = game.openTable();
		game.tap(BaseScene.sharedInstance.settingsButton);
		game.run(1);
		assertTrue(table.getChildScene() instanceof SettingsScene);
	}

	/**
	 * Looks the switch up by id in the panel and taps it through GameRun.
	 */
	private void tap(OptionButtons switches, int id) {
		game.tap(switches.getChildById(id));
	}
}
