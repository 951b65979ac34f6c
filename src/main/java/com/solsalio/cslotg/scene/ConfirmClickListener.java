/*
 * Click handler that only hides its target popup; it runs no confirm action itself, and the touch
 * position does not affect the result.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class ConfirmClickListener implements IButton.OnClickListener {
    final LobbyScene scene;
    final PopupDialog target;

    ConfirmClickListener(LobbyScene scene, PopupDialog target) {
        this.scene = scene;
        this.target = target;
    }

    @Override
    public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        target.hide();
    }
}
