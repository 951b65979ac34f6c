/*
 * Session status callback for sharing: when the session is open, it requests the current user
 * asynchronously, and FacebookShareUserCallback then stores the name and posts any pending share.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookShareSessionCallback implements Session.StatusCallback {
	final TableScene scene;

	FacebookShareSessionCallback(TableScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            Request.executeMeRequestAsync(session, new FacebookShareUserCallback(this));
        }
	}
}
