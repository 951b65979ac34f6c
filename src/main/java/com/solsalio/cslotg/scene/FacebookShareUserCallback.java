/*
 * Handles the current-user result in the share flow: when a user is present, it stores the first
 * name, marks the activity initialized and, if the scene holds a pending share bundle, posts that
 * bundle.
 */
package com.solsalio.cslotg.scene;

import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.solsalio.cslotg.data.StaticInfo;

class FacebookShareUserCallback implements com.facebook.Request.GraphUserCallback {
	final FacebookShareSessionCallback parent;

	FacebookShareUserCallback(FacebookShareSessionCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            StaticInfo.FACEBOOK_USER_FIRSTNAME = user.getFirstName();
            parent.scene.gameActivity.initialized = true;
            if(parent.scene.pendingShareBundle != null) {
    			// Each literal %1$s in the description is replaced by the first name just stored;
    			// name, caption, link and picture pass through unchanged.
    			String description = parent.scene.pendingShareBundle.getString("description").replace("%1$s", StaticInfo.FACEBOOK_USER_FIRSTNAME);
            	parent.scene.shareToFacebook(parent.scene.pendingShareBundle.getString("name"),
    					parent.scene.pendingShareBundle.getString("caption"),
    					description,
    					parent.scene.pendingShareBundle.getString("link"),
    					parent.scene.pendingShareBundle.getString("picture"));
            }
        }
	}
}
