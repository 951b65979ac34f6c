/*
 * One scratchable cell on the popup. Its cover sprite starts transparent and detached.
 * containsPoint hit-tests a touch in screen-scaled coordinates and reveals the cell only while it
 * is unscratched. showValue then draws the drawn prize, or the win icon, onto the cover.
 */
package com.solsalio.cslotg.minigames;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.scene.BaseScene;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

class ScratchCell
{
	ScratchCell(ScratchGame scene, float centerX, float centerY)
	{
		this.scene = scene;
		this.centerX = centerX;
		this.centerY = centerY;
		
		label = null;
		scratched = true;
		cover = new Sprite(0, 0, scene.cellTexture, scene.getEngine().getVertexBufferObjectManager());
				
		if(cover != null)
		{
			float cw, ch;
			// cw and ch are how far the cover texture exceeds the cell, and half of each is
			// subtracted to centre the cover. For example, a 120-wide cover on a 100-wide cell
			// shifts 10 to the left.
			cw = cover.getWidth() - scene.cellWidth;
			ch = cover.getHeight() - scene.cellHeight;
			
			cover.setPosition(this.centerX - (cw / 2.0F), this.centerY - (ch / 2.0F));
			cover.setAlpha(0.0F);
			
			scratched = false;
		}
	}
		
	public void release()
	{
		if(cover != null)
		{
			cover = null;
		}
		
		if(label != null)
		{
			label = null;
		}		
	}
	
	boolean containsPoint(float x, float y)
	{
		boolean touched = false;
		
		if(scratched == false)
		{
			// Cell coordinates are multiplied by the same ratios the popup is scaled by, so they
			// match touch coordinates. The bounds are strict, so a touch exactly on an edge
			// misses.
			float left = centerX * StaticInfo.RATIO_WIDTH;
			float top = centerY * StaticInfo.RATIO_HEIGHT;
			float right = left + (scene.cellWidth * StaticInfo.RATIO_WIDTH);
			float bottom = top + (scene.cellHeight * StaticInfo.RATIO_HEIGHT);
		
			if(x > left && x < right)
			{
				if(y > top && y < bottom)
				{	
					this.reveal();
					touched = true;
				}
			}
		}
		
		return touched;
	}
	
	/**
	 * Attaches the cover and fades it from transparent to opaque over one second. Marking it
	 * scratched makes later touches skip this cell.
	 */
	public void reveal()
	{
		scene.popup.attachChild(cover);
		AlphaModifier reveal = new AlphaModifier(1.0F, 0.0F, 1.0F);
		reveal.setAutoUnregisterWhenFinished(true);
		cover.registerEntityModifier(reveal);
		scratched = true;
	}
	
	final void showValue(int value)
	{
		TextOptions options = new TextOptions();
		options.setHorizontalAlign(HorizontalAlign.CENTER);
		
		// pos[1] is the y that vertically centres text of this font in a cell-sized box; x is
		// centred on the cover width separately below.
		float[] pos = BaseScene.computeAlignedPosition(0, 0, scene.cellWidth, scene.cellHeight, HorizontalAlign.CENTER, VerticalAlign.CENTER, -scene.font.getBase());
		
		// A value of 0 shows the win icon and calls startReveal, which locks further scratching.
		// Other values get a centred label, with an x prefix for 2 to 4.
		if(value == 0)
		{
			scene.winIconSprite = new Sprite(0, 0, scene.winIconTexture, scene.getEngine().getVertexBufferObjectManager());
			scene.winIconSprite.setPosition((cover.getWidth() - scene.winIconSprite.getWidth()) / 2.0F, pos[1]);
			cover.attachChild(scene.winIconSprite);
			scene.startReveal();
		}
		else
		{
			switch(value)
			{
				case 2:
				case 3:
				case 4:
					label = new Text(0, 0, scene.font, "x" + value, scene.getEngine().getVertexBufferObjectManager());
					break;
				
				default:
					label = new Text(0, 0, scene.font, String.valueOf(value), scene.getEngine().getVertexBufferObjectManager());
					break;
			}

			label.setPosition((cover.getWidth() - label.getWidth()) / 2.0F, pos[1]);
			cover.attachChild(label);
			
			scene.gameActivity.playSound(-1572488897);
		}
	}

	final ScratchGame scene;
	float centerX;
	float centerY;
	
	private Sprite cover;
	private Text label;
	
	private boolean scratched;
	
}
