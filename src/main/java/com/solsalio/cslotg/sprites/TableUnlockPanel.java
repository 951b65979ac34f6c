/*
 * Popup that shows which table the player's current level unlocks. initPopup reads the user level
 * from the activity's storage and gets that level's table-unlock number. When the number is
 * positive, it places a centered level text at "__ref_leveltext" and the table image at
 * "__ref_unlockimage". For zero or negative numbers nothing is added and getUnlockImage returns
 * null. The activity passed in must be a GameActivity.
 */
package com.solsalio.cslotg.sprites;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class TableUnlockPanel extends BasePopup {

	private Text levelText;
	private TouchSprite unlockImage;

	Font font;

	public TableUnlockPanel(String pFileName) {
		super(pFileName);
		
	}

	@Override
	public void initPopup(Engine engine, Activity activity, String note, String optional) {
		
		Storage store = ((GameActivity)activity).application.storage;
		int userLevel = store.getUserLevelNumber();
		// The unlock number decides both whether the panel gets content and which table folder its
		// image comes from.
		int tableUnlock = store.getLevel(userLevel).getTableUnlock();
		
		if(tableUnlock > 0) {
			
			AlignedElement levelRef = findElement("__ref_leveltext");
			AlignedElement imageRef = findElement("__ref_unlockimage");

			font = Utils.getAssetBucket().createTypefaceFont(24,
					24,
					Color.WHITE,
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD));	
			
			TextOptions options = new TextOptions(AutoWrap.WORDS, levelRef.getWidth(), HorizontalAlign.CENTER);
			levelText = new Text(0, 0, font, note, 100, options, engine.getVertexBufferObjectManager());
			
			// Centers the text inside the reference width: a reference X of 10, a width of 200 and
			// a text width of 120 give 10 + 100 - 60 = 50.
			levelText.setPosition(levelRef.getX()+(levelRef.getWidth()/2 - levelText.getWidth()/2),
					levelRef.getY());
			
			// Pads single-digit numbers to two digits, so 7 gives "table_07" and 12 gives
			// "table_12".
			String path = "table_"+((tableUnlock < 10) ? ("0"+tableUnlock) : tableUnlock);
			
			ITextureRegion region = Utils.getAssetBucket().getTextureRegion(path+"/table.png");
			
			unlockImage = new TouchSprite(0, 0, region, engine.getVertexBufferObjectManager()); 
			unlockImage.setPosition(imageRef.getX(), imageRef.getY());
			// The image is stretched to the reference element's size whatever the texture's own
			// size is.
			unlockImage.setSize(imageRef.getWidth(), imageRef.getHeight());
			
			this.attachChild(levelText);
			this.attachChild(unlockImage);
		}
	}

	public TouchSprite getUnlockImage() {
		return unlockImage;
	}

}
