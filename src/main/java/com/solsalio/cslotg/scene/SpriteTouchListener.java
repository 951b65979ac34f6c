/*
 * Callback for touches on a sprite, given the sprite, the touch event and its coordinates.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public interface SpriteTouchListener {
    void onSpriteTouched(Sprite image, TouchEvent event, float touchX, float touchY);
}
