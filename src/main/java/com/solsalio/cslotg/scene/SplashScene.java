package com.solsalio.cslotg.scene;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;

import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Splash screen. load() builds the full-screen background, unload() detaches children, and the
 * first frame queues the switch to the lobby.
 */
public class SplashScene extends BaseScene {

	SpriteBackground background;

	public SplashScene(GameActivity activity) {
	    super(activity, SceneType.SPLASH);
    }

	@Override
	public void load() {
		super.load();
		ITextureRegion bgTexture = loadTextureById(1206987951);
		Sprite bgSprite =
				new SplashBackgroundSprite(this,
						0,
						0,
						bgTexture.getWidth(),
						bgTexture.getHeight(),
						bgTexture,
						getEngine().getVertexBufferObjectManager());
		background = new SpriteBackground(bgSprite);
		// Stretched to the camera size whatever the texture's own size is.
		background.getSprite().setSize(StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT);
		setBackground(background);
		setBackgroundEnabled(true);
	}

	@Override
	public void onLeave() {
		super.onLeave();
	}

	@Override
	public void unload() {
		super.unload();
		detachChildren();
		unloadUnusedAssets();
	}

	@Override
	public void onFirstFrame() {
		super.onFirstFrame();
		/* Transition to the lobby from the background queue */
		app.executor.submit(new SplashLoadTask(this));
	}
}
