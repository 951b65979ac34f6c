package com.solsalio.cslotg.sprites;

import android.app.Activity;

import com.solsalio.text.TextLabel;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.TableScene;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.BaseEntity;

import org.andengine.engine.Engine;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

//entity showing a number centered on its reference region
public class NumberLabel extends BaseEntity {

	private Font font;
	int value;
	private Engine engine;
	AlignedElement anchorRegion;
	TextLabel label;
	
	public NumberLabel(String tag) {
		super(tag);	
	}

	/**
	 * Resets the value to 1. The label is built only when "__ref_leveltext" exists, and otherwise
	 * setValue just stores the number.
	 */
	public void start(Engine engine, Activity act){
		this.engine = engine;
		value = 1;
		anchorRegion = findElement("__ref_leveltext");
		font = Utils.getAssetBucket().getStrokeFont("common/HeadlineA.ttf", StaticInfo.TOPBAR_FONT_SIZE_HD, StaticInfo.TOPBAR_FONT_SIZE_SD, -1, 1, -16777216);
		if(anchorRegion != null){
			layoutLabel();		
		}
		// Runs one update pass right away.
		onManagedUpdate(1);
	}
	
	//run once after load
	private void layoutLabel(){
		//options for this element
		TextOptions t_options = new TextOptions();		
		t_options.setHorizontalAlign(HorizontalAlign.CENTER);
		
		//determine offset and position
		float[] pos = TableScene.computeAlignedPosition(anchorRegion,HorizontalAlign.CENTER,VerticalAlign.CENTER,font.getAscent());
		
		//attach label for updates
		label = new TextLabel(pos[0], pos[1], font, String.valueOf(value), 10,	t_options,
				engine.getVertexBufferObjectManager());
		attachChild(label);
	}

	/**
	 * change the displayed value
	 * @param value
	 */	
	public void setValue(int value){
		this.value = value;
		if(label != null) label.setText(String.valueOf(this.value));
	}
	
	@Override
	//re-attaches the label after the update so it stays the last child
	protected void onManagedUpdate(float pSecondsElapsed) {
		detachChild(label);
		super.onManagedUpdate(pSecondsElapsed);
		if(label != null) attachChild(label);
	}
	
}
