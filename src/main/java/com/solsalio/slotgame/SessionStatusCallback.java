/*
 * Facebook session listener that, whenever a state change leaves the session open, requests the
 * current user asynchronously and hands the result to FacebookUserCallback.
 */
package com.solsalio.slotgame;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {

    final GameActivity activity;

    SessionStatusCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        // Closed or failed states, and the exception argument, lead to no action.
        if (session.isOpened()) {
            Request.executeMeRequestAsync(session, new FacebookUserCallback(this));
        }
    }
}
