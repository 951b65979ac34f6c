/*
 * Receives the result of the current-user request and, when a user came back, stores the first
 * name in StaticInfo; a null user leaves the stored name unchanged.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.solsalio.cslotg.data.StaticInfo;

class FacebookLoginUserCallback implements com.facebook.Request.GraphUserCallback {
	final FacebookLoginSessionCallback parent;
	
	FacebookLoginUserCallback(FacebookLoginSessionCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            StaticInfo.FACEBOOK_USER_FIRSTNAME = user.getFirstName();
        }
	}
}
