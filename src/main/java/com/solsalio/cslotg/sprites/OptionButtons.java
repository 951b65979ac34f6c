/*
 * Settings popup holding music, sound-effect and notification buttons. loadButtons fetches each
 * button from the popup layout by the hash code of its layout file name and creates a bold white
 * font. The button fields stay null until loadButtons has run.
 */
package com.solsalio.cslotg.sprites;

import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.ClickButton;

import org.andengine.opengl.font.Font;

public class OptionButtons extends BasePopup {

	private ClickButton mfxButton;
	private ClickButton sfxButton;
	private ClickButton notificationButton;

	private Font font;

	public OptionButtons(String pFileName) {
		super(pFileName);
	}
	
	public void loadButtons(String pMfxTexture, String pSfxTexture, String pNotificationTexture) {
		mfxButton = (ClickButton) getChildById("common/button_mfx.scml".hashCode());
		sfxButton = (ClickButton) getChildById("common/button_sfx.scml".hashCode());
		notificationButton = (ClickButton) getChildById("common/button_notification.scml".hashCode());
		
		font = Utils.getAssetBucket().createTypefaceFont(30,
				30,
				Color.WHITE,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	}
}
