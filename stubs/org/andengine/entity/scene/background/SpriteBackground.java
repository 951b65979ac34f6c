// Stand-in for AndEngine (no registry serves it): a background showing a sprite (the game sizes it
// to the camera). The sprite is not part of the scene's entity tree.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends Background {

	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		this.mSprite = pSprite;
	}

	public Sprite getSprite() {
		return this.mSprite;
	}
}
