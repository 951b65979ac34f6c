/*
 * Adds a collect button and a word-wrapped caption to a popup, placing both at named reference
 * elements of the sprite's frame. The button is an existing child found by id, moved to its
 * element's position; the caption is a new text in a bold 24px white font.
 */
package com.solsalio.cslotg.sprites;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.cslotg.data.Utils;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class CollectPopup extends BasePopup{
	
	public CollectPopup(String pPath)
	{
		super(pPath);
	}
	private com.solsalio.ui.ClickButton collectButton;
	private Text text;
	private Font font;
	
	@Override
	public void initPopup(Engine engine, Activity activity, String others, String lang) {
		com.solsalio.f.spriter.AlignedElement etitles = findElement("common/__button_collect.png");
		// The child id is the hash code of the button's animation path, so the lookup matches only
		// if the child was registered under that same hash.
		collectButton = (com.solsalio.ui.ClickButton)getChildById("common/button_collect.scml".hashCode());
		// Frame data y is negated to get the scene y, as the other placements here also do.
		collectButton.setPosition(etitles.getX(), -etitles.getY());
		
		font = Utils.getAssetBucket().createTypefaceFont(24,24, Color.WHITE,Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		etitles = findElement("__ref_text");
		TextOptions options = new TextOptions(AutoWrap.WORDS, etitles.getWidth(), HorizontalAlign.CENTER);

		// The text is sized for at most 100 characters and wraps by words at the reference
		// element's width.
		text = new Text(etitles.getX(), -etitles.getY(), font, others, 100,options, engine.getVertexBufferObjectManager());
		
		attachChild(collectButton);
		attachChild(text);
	}

}
