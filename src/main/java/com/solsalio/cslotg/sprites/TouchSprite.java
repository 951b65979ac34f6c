/*
 * Sprite whose position and size are scaled by the screen ratios and whose touches are passed on
 * to a listener that can be set.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.scene.SpriteTouchListener;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//scaled sprite that forwards touches to a listener
public class TouchSprite extends Sprite implements SpriteTouchListener {

	private SpriteTouchListener listener;

	public TouchSprite(float x, float y, ITextureRegion texture, VertexBufferObjectManager vbo) {
		super(x*StaticInfo.RATIO_WIDTH, y*StaticInfo.RATIO_HEIGHT, StaticInfo.RATIO_WIDTH * texture.getWidth(),StaticInfo.RATIO_HEIGHT * texture.getHeight(), texture, vbo);
		// The rotation centre is given in unscaled units and scaled the same way as the size.
		this.setRotationCenter(StaticInfo.RATIO_WIDTH * 36, StaticInfo.RATIO_HEIGHT * 9);
	}
	
	public void setListener(SpriteTouchListener listener){
		this.listener = listener;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean handled = false;
		// Returns true only when a listener is set, so with none the touch is reported as
		// unhandled.
		if(listener != null){ 
			listener.onSpriteTouched(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onSpriteTouched(Sprite target, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {}

}
