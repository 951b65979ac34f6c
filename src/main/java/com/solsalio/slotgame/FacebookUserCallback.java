/*
 * Handles the Facebook "me" request: on a user result it stores the first name in StaticInfo and
 * marks the activity initialized.
 */
package com.solsalio.slotgame;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.solsalio.cslotg.data.StaticInfo;

class FacebookUserCallback implements Request.GraphUserCallback {

    final SessionStatusCallback callback;

    FacebookUserCallback(SessionStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // A null user, as after a failed request, leaves both untouched.
        if (user != null) {
            StaticInfo.FACEBOOK_USER_FIRSTNAME = user.getFirstName();
            callback.activity.initialized = true;
        }
    }

}
