/*
 * Modal dialog scene with a centered message panel over a full-screen black backdrop. The
 * constructor builds both once. show grows the panel from zero to full scale while fading the
 * backdrop from 0.2 to 0.7 alpha. hide reverses this over hideDuration and hands the end of the
 * backdrop's fade-out to ModifierBackListener. Click listeners read getHideDuration to schedule
 * work that runs after the panel has vanished.
 */
package com.solsalio.cslotg.scene;

import android.view.KeyEvent;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.sprites.MessagePopup;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class PopupDialog extends BaseScene {
	private Rectangle backdrop;
	private MessagePopup panel;

	
	private float showDuration;
	private float hideDuration;
	
	public PopupDialog(GameActivity activity) {
		super(activity, SceneType.DIALOG);
		initViews();
	}
	
	private void initViews() {
		showDuration = 0.5f;
		hideDuration = 0.5f;
		this.setBackgroundEnabled(false);
		
		// The cast assumes that the asset loaded for this id is a MessagePopup; any other type
		// throws ClassCastException.
		panel = (MessagePopup) loadAssetById(-1348713734);

		// Centering example: with a 480-wide screen and a 320-wide panel, x is (480 - 320) / 2 =
		// 80.
		final float x = (StaticInfo.MAIN_DEVICE_WIDTH - panel.getWidth()) / 2;
		final float y = (StaticInfo.MAIN_DEVICE_HEIGHT - panel.getHeight()) / 2;
		panel.setPosition(x, y);
		
        backdrop = new Rectangle(0, 0, StaticInfo.MAIN_DEVICE_WIDTH, StaticInfo.MAIN_DEVICE_HEIGHT, getEngine().getVertexBufferObjectManager());
		backdrop.setColor(Color.BLACK);
		backdrop.setAlpha(0.7f);
		
		attachChild(backdrop);
		attachChild(panel);
	}
	
	public void show() {
		// Scaling around the panel's middle makes it grow from and shrink to its center, not its
		// top-left corner.
		panel.setScaleCenter(panel.getWidth() / 2, panel.getHeight() / 2);
		final ScaleModifier sm = new ScaleModifier(showDuration, 0, 1, EaseCubicIn.getInstance());
		sm.setAutoUnregisterWhenFinished(true);
		panel.registerEntityModifier(sm);
		
		final AlphaModifier am = new AlphaModifier(showDuration, 0.2f, 0.7f);
		am.setAutoUnregisterWhenFinished(true);
		backdrop.registerEntityModifier(am);
		
		
		
	}
	
	public void hide() {
		ModifierBackListener mgl = new ModifierBackListener(this);
		panel.setScaleCenter(panel.getWidth() / 2, panel.getHeight() / 2);
		
		final ScaleModifier sm = new ScaleModifier(hideDuration, 1, 0, EaseCubicIn.getInstance());
		sm.setAutoUnregisterWhenFinished(true);
		panel.registerEntityModifier(sm);
		
		// Only the backdrop fade carries the listener; both modifiers use hideDuration, so they
		// end together.
		final AlphaModifier am = new AlphaModifier(hideDuration, 0.7f, 0, mgl);
		am.setAutoUnregisterWhenFinished(true);
		backdrop.registerEntityModifier(am);
	}

	// The dialog consumes every key event, including back.
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (super.handleKeyEvent(keyCode, event)) {
			return true;
		}

	    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
	    }
	    return true;
	}
	
	public MessagePopup getPanel() {
		return panel;
	}
	
	public float getHideDuration() {
		return hideDuration;
	}
}
