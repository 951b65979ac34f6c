/*
 * Handles the me request result: a non-null user records the first name globally and marks the
 * activity initialized, then grants the one-time connect bonus or shows the Facebook button; a
 * null user changes nothing.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.entity.modifier.DelayModifier;

class FacebookUserCallback implements Request.GraphUserCallback {
    final FacebookSessionCallback parent;

    FacebookUserCallback(FacebookSessionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            StaticInfo.FACEBOOK_USER_FIRSTNAME = user.getFirstName();
            parent.scene.gameActivity.initialized = true;
            // The stored flag makes the bonus one-time: the first connect collects it, saves the
            // flag, and shows the button 2.5 s later through the delay listener.
            if (!parent.scene.storage.hasFacebookConnectHappened()) {
                DelayFinishedListener listener = new DelayFinishedListener(this);
                DelayModifier mod = new DelayModifier(2.5f, listener);
                parent.scene.registerEntityModifier(mod);
                parent.scene.collectFacebookBonus();
                parent.scene.storage.setFacebookConnectHappened(true);
                parent.scene.storage.save();
            } else {
                parent.scene.showFacebookButton();
            }
        }
    }
}
