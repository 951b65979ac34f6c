/*
 * Builds a rectangle that holds a scaled frame widget with a settings button layer inside it. The
 * constructor creates the frame through the sprite factory and scales it by the screen width and
 * height ratios. It then gets an OptionButtons popup from PopupFactory and loads the three button
 * textures into it. The buttons go onto the frame's first child, and the frame is attached to this
 * rectangle; the getters expose both pieces.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;

import org.andengine.engine.Engine;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonFrame extends Rectangle {
	
	Engine engine;
	private FrameWidget frame;
	private OptionButtons buttons;
	
	public ButtonFrame(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager, 
			Engine engine,
			String mfxTexture,
			String sfxTexture,
			String notificationTexture) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.engine = engine;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		this.frame = (FrameWidget) Utils.getSpriteFactory().createEntity(
				"common/genericframe_small.scml");
		frame.init(engine);
		frame.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		
		// Button layer -------------------------------------------------------
		buttons = (OptionButtons) PopupFactory.createPopup(
				PopupFactory.POPUP_TYPE.SETTINGS_POPUP, engine);
		buttons.loadButtons(mfxTexture, sfxTexture, notificationTexture);

		// The buttons hang under the frame's first child, so they move and scale with that child
		// instead of sitting beside the frame.
		frame.getFirstChild().attachChild(buttons);

		this.attachChild(frame);
	}
	
	public FrameWidget getFrame() {
		return frame;
	}

	public OptionButtons getButtons() {
		return buttons;
	}
}
