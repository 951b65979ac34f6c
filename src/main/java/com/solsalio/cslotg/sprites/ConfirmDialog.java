/*
 * Fills a yes/no popup that is built from a layout file. initPopup looks up the two buttons by the
 * hash code of their layout file names and creates a bold white font. It then places a centered,
 * word-wrapped message where the layout's "__ref_text" element sits. The fields stay null until
 * initPopup runs.
 */
package com.solsalio.cslotg.sprites;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.ClickButton;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class ConfirmDialog extends BasePopup {

	private ClickButton yesButton;
	private ClickButton noButton;
	private Text message;

	private Font font;

	public ConfirmDialog(String pFileName) {
		super(pFileName);
	}

	@Override
	public void initPopup(Engine engine, Activity activity, String note, String optional) {
		yesButton = (ClickButton) getChildById("common/button_yes.scml".hashCode());
		noButton = (ClickButton) getChildById("common/button_no.scml".hashCode());
		
		font = Utils.getAssetBucket().createTypefaceFont(45,
				25,
				Color.WHITE,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		AlignedElement textRef = findElement("__ref_text");
		
		TextOptions options = new TextOptions(AutoWrap.WORDS, textRef.getWidth(), HorizontalAlign.CENTER);
		
		// The 100 is the character capacity of this Text, so the note has to fit within 100
		// characters.
		message = new Text(0, 0, font, note, 100, options, engine.getVertexBufferObjectManager());
		
		// The vertical position is the negated offset of the reference element, not its Y.
		message.setPosition(textRef.getX(),
				-textRef.getOffsetY());
		
		this.attachChild(message);
	}

}
