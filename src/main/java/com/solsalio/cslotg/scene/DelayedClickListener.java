/*
 * Click handler that hides its popup at once and closes the lobby's current scene only after the
 * popup's hide duration has elapsed.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.IButton;

class DelayedClickListener implements IButton.OnClickListener {
    final LobbyScene scene;
    final PopupDialog target;

    DelayedClickListener(LobbyScene scene, PopupDialog target) {
        this.scene = scene;
        this.target = target;
    }

    @Override
    public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        target.hide();
        float hideDuration = target.getHideDuration();
        DelayModifier mod = new DelayModifier(hideDuration, new DelayedBackListener(this));
        // The one-shot delay is dropped from the scene once finished, so repeated clicks do not
        // leave modifiers registered.
        mod.setAutoUnregisterWhenFinished(true);
        scene.registerEntityModifier(mod);
    }
}
