/*
 * Hides the target popup whenever the button it is attached to is clicked; the touch coordinates
 * and the stored lobby scene play no part.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.sprite.IButton;

class ButtonClickListener implements IButton.OnClickListener {
    final LobbyScene scene;
    final PopupDialog target;

    ButtonClickListener(LobbyScene scene, PopupDialog target) {
        this.scene = scene;
        this.target = target;
    }

    @Override
    public void onClick(IButton pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        target.hide();
    }
}
