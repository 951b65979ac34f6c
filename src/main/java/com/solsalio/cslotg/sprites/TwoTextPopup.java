package com.solsalio.cslotg.sprites;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Shows two word-wrapped lines, the new level text and the prize text, each centred horizontally
 * over its own reference element. Both share one bold 24px white font and one set of text options.
 */
public class TwoTextPopup extends BasePopup{
	
	private Text title;
	private Text subtitle;
	Font font;
	
	public TwoTextPopup(String pPath)
	{
		super(pPath);
	}
	
	@Override
	public void initPopup(Engine mEngine, Activity activity, String newLevel, String levelPrize) {
		
		AlignedElement element = findElement("__ref_text");
		
		font = Utils.getAssetBucket().createTypefaceFont(24,24, Color.WHITE, Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		TextOptions options = new TextOptions(AutoWrap.WORDS, element.getWidth(), HorizontalAlign.CENTER);
		
		title = new Text(0, 0, font, newLevel, 100, options, mEngine.getVertexBufferObjectManager());
		// Example: element x 20, width 300, title width 100 gives x = 20 + 150 - 50 = 120. The y
		// value is a third of the element's offsetY, not its y.
		title.setPosition(element.getX() + ((element.getWidth()/2) - (title.getWidth()/2)), element.getOffsetY()/3);

		element = findElement("__ref_leveltext");
		
		// Reuses the options built from the first element, so the subtitle wraps at that element's
		// width, not at __ref_leveltext's width.
		subtitle = new Text(0, 0, font, levelPrize, 100, options, mEngine.getVertexBufferObjectManager());
		subtitle.setPosition(element.getX() + ((element.getWidth()/2) - (subtitle.getWidth()/2)), element.getOffsetY());

		attachChild(title);
		attachChild(subtitle);
		
	
	}

}
