/*
 * Full-screen touch rectangle behind a dialog that dismisses it on a tap outside the frame, or on
 * any tap for click-to-close popups.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class DialogBackdrop extends Rectangle {
    final DialogScene dialog;

    DialogBackdrop(DialogScene dialog, float x, float y, float w, float h, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(x, y, w, h, pVertexBufferObjectManager);
        this.dialog = dialog;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Non-dismissable dialogs never close here; a dismissable one also needs a touch outside
        // the frame or the click-to-close type.
        if (dialog.dismissable && (!dialog.dialogSprite.getFrame().contains(pTouchAreaLocalX, pTouchAreaLocalY) ||
                dialog.dialogType == StaticInfo.POPUP_CLICKTOCLOSE)) dialog.back();
        // The event still reaches the superclass after any dismissal, and its result is returned.
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
