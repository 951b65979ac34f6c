/*
 * Facebook session status callback: once the session is open, it requests the current user
 * asynchronously and hands the result to FacebookLoginUserCallback, which stores the first name.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookLoginSessionCallback implements Session.StatusCallback {
	final TableScene scene;

	FacebookLoginSessionCallback(TableScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            Request.executeMeRequestAsync(session, new FacebookLoginUserCallback(this));
        }
	}
}
