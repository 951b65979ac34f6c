/*
 * Shows the settings overlay: a translucent backdrop under a panel with music, sound and
 * notification switches. The constructor builds the layout and copies the stored settings into the
 * switches. onClick writes each switch change back to storage and starts or stops music. The back
 * key or a tap on the backdrop calls back().
 */
package com.solsalio.cslotg.scene;

import android.view.KeyEvent;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.sprites.ButtonFrame;
import com.solsalio.entity.SwitcherEntity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.IButton;
import org.andengine.util.color.Color;

public class SettingsScene extends BaseScene {

	private Rectangle backdrop;
	ButtonFrame optionsPanel;

	private SwitcherEntity soundBox;

	private SwitcherEntity musicBox;

	private BaseScene parentScene;

	private SwitcherEntity notificationsBox;

	public SettingsScene(GameActivity activity, BaseScene parentScene) {
		super(activity, SceneType.SETTINGS);
		// initLayout runs before parentScene is assigned; nothing in it reads parentScene, and
		// only onClick uses it.
		initLayout();
		this.parentScene = parentScene;
	}

	private void initLayout() {
		setBackgroundEnabled(false);
		// The panel is 400 by 120 units, scaled by the width or height ratio and by the resolution
		// ratio.
		optionsPanel =
				new ButtonFrame(400.0F * StaticInfo.RATIO_WIDTH * StaticInfo.RESOLUTION.ratio,
						120.0F * StaticInfo.RATIO_HEIGHT * StaticInfo.RESOLUTION.ratio,
						0,
						0,
						getEngine().getVertexBufferObjectManager(),
						getEngine(),
						gameActivity.getString(R.string.music_onoff),
						gameActivity.getString(R.string.sound_onoff),
						gameActivity.getString(R.string.notifications_onoff));

		optionsPanel.getFrame().getShadow().setVisible(false);
		backdrop =
				new SettingsBackdrop(this,
						0,
						0,
						StaticInfo.CAMERA_WIDTH,
						StaticInfo.CAMERA_HEIGHT,
						getEngine().getVertexBufferObjectManager());
		backdrop.setColor(Color.BLACK);
		// 70% opaque black dims the scene behind the panel.
		backdrop.setAlpha(0.7f);
		/* Touch bindings */

		soundBox = ((SwitcherEntity) optionsPanel.getButtons().getChildById(-360509390));

		// The switches are looked up by fixed ids, and the casts require those children to be
		// SwitcherEntity instances.
		musicBox = ((SwitcherEntity) optionsPanel.getButtons().getChildById(2067530488));

		notificationsBox = ((SwitcherEntity) optionsPanel.getButtons().getChildById(-1042908200));
		soundBox.setTouchable(true);
		musicBox.setTouchable(true);
		notificationsBox.setTouchable(true);
		registerTouchArea(backdrop);
		registerButton(soundBox);
		registerButton(musicBox);
		registerButton(notificationsBox);
		// The backdrop is attached first so that the panel draws on top of it.
		attachChild(backdrop);
		attachChild(optionsPanel);
		// This must run after the switches are fetched, because it sets their checked state.
		syncSettings();
	}

	/**
	 * Applies the stored settings to the toggles and saves them back
	 *
	 */
	private void syncSettings() {
		// For each setting, the switch is set from storage and the same value is saved back. Music
		// off also stops playback, while music on does not start it here.
		if (!gameActivity.application.storage.isMusic()) {
			musicBox.setChecked(false);
			gameActivity.application.storage.setMusic(false);
			gameActivity.application.storage.saveSettings();
			gameActivity.stopMusic();
		} else {
			musicBox.setChecked(true);
			gameActivity.application.storage.setMusic(true);
			gameActivity.application.storage.saveSettings();
		}

		if (!gameActivity.application.storage.isSound()) {
			soundBox.setChecked(false);
			gameActivity.application.storage.setSound(false);
			gameActivity.application.storage.saveSettings();
		} else {
			soundBox.setChecked(true);
			gameActivity.application.storage.setSound(true);
			gameActivity.application.storage.saveSettings();
		}

		if (!gameActivity.application.storage.isNotifications()) {
			notificationsBox.setChecked(false);
			gameActivity.application.storage.setNotifications(false);
			gameActivity.application.storage.saveSettings();
		} else {
			notificationsBox.setChecked(true);
			gameActivity.application.storage.setNotifications(true);
			gameActivity.application.storage.saveSettings();
		}

	}

	@Override
	public void onClick(IButton button, float x, float y) {

		super.onClick(button, x, y);

		/* Every button except the sound toggle goes back */
		if (button != soundBox) {
			clickFeedback();
		}

		if (button == soundBox) {
			if (!app.storage.isSound()) {
				// The stored value still holds the state from before this click, so the sound
				// plays when sound goes from off to on.
				Utils.getAssetBucket().getSound(1820070183).play();
			}
			gameActivity.application.storage.setSound(soundBox.isChecked());
			gameActivity.application.storage.saveSettings();

			app.eventTracker.trackMusicToggle(soundBox.isChecked());
			hapticFeedback();

		}
		if (button == musicBox) {
			boolean on = musicBox.isChecked();
			// Acts only when the switch differs from the stored value, so a click that leaves them
			// equal does nothing.
			if (!on && gameActivity.application.storage.isMusic()) {
				gameActivity.application.storage.setMusic(false);
				gameActivity.application.storage.saveSettings();
				gameActivity.stopMusic();
			} else if (on && !gameActivity.application.storage.isMusic()) {
				gameActivity.application.storage.setMusic(true);
				gameActivity.application.storage.saveSettings();
				// Turning music on calls the parent's startMusic(), so parentScene must be non-null
				// on this path.
				parentScene.startMusic();
			}

		}
		if (button == notificationsBox) {

			gameActivity.application.storage.setNotifications(notificationsBox.isChecked());
			gameActivity.application.storage.saveSettings();
		}
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {

		// eat the event if possible
		if (!super.handleKeyEvent(keyCode, event)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Reacting only to ACTION_DOWN means one press calls back() once, not again on key
				// up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					back();
				}
			}
				break;

			default:
				break;
			}
		}
		return true;
	}

	@Override
	public void resetFirstFrame() {
		super.resetFirstFrame();
		// Reports a settings view every time resetFirstFrame runs.
		app.eventTracker.trackView(SubEvent.settings);
	}
}
