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

/**
 * Places a single word-wrapped title, in a bold white font, inside the frame's reference text box.
 * The level string becomes the text, while the activity and lang parameters are ignored.
 */
public class TitlePopup extends BasePopup{
	
	public TitlePopup(String pPath)
	{
		super(pPath);
	}
	
	private Text title;
	private Font font;
	
	@Override
	public void initPopup(Engine engine, Activity activity, String level, String lang) {
		
		font = Utils.getAssetBucket().createTypefaceFont(45,25, Color.WHITE, Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		com.solsalio.f.spriter.AlignedElement element = findElement("__ref_text");
		TextOptions options = new TextOptions(AutoWrap.WORDS, element.getWidth(), HorizontalAlign.CENTER);
		// The character capacity is the string's own length, so this text can never hold a longer
		// string later.
		title = new Text(0,0, font, level, level.length(),options,engine.getVertexBufferObjectManager());	

		float height = title.getHeight();
		// Centred vertically. Example: element y 50, height 120, text height 40 gives y = -50 + 40
		// = -10. Horizontal centring comes from CENTER alignment within the wrap width.
		title.setPosition(element.getX(),  -element.getY() + (element.getHeight() - height) / 2);
		
		attachChild(title);
	}

}
