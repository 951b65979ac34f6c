/*
 * Session status callback for Facebook login: it logs each state, starts an asynchronous me
 * request once the session opens, and on failed login logs the error and clears the stored token.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import org.andengine.util.debug.Debug;

class FacebookSessionCallback implements Session.StatusCallback {
    final LobbyScene scene;

    FacebookSessionCallback(LobbyScene scene) {
        this.scene = scene;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Debug.e("login state: " + state);
        switch (state) {
            case OPENED:
                // The user callback receives this instance so it can reach the lobby through
                // scene.
                Request.executeMeRequestAsync(session,new FacebookUserCallback(this));
                break;
            case CLOSED_LOGIN_FAILED:
                Debug.e("exception: " + exception.toString());
                session.closeAndClearTokenInformation();
                break;
            default:
                break;
        }
    }
}
