/*
 * Handles completion of a Facebook share request. It reads the post id from the response's graph
 * object when one exists, then shows a toast with either the error message or the post id. Finally
 * it stops the owner's looper if one is set.
 */
package com.solsalio.cslotg.scene;

import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request.Callback;
import com.facebook.Response;

import org.andengine.util.debug.Debug;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookShareCallback implements Callback {
	final FacebookShare owner;

	FacebookShareCallback(FacebookShare owner) {
		this.owner = owner;
	}

	@Override
	public void onCompleted(Response response) {
		// a failed request carries no graph object
		JSONObject graphResponse = response.getGraphObject() == null ? null
				: response.getGraphObject().getInnerJSONObject();
		String postId = null;
		if (graphResponse != null) {
			try {
				// If the object has no "id" field, the JSONException is logged and postId stays
				// null.
				postId = graphResponse.getString("id");
				Debug.e("post callback: " + postId);
			} catch (JSONException e) {
				Debug.i("FACEBOOK share", "JSON error " + e.getMessage());
			}
		}
		FacebookRequestError error = response.getError();
		if (error != null) {
			Debug.i("FACEBOOK share", "error " + error.getErrorMessage());
			Toast.makeText(owner.activity.getApplicationContext(),
					error.getErrorMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity.getApplicationContext(), postId, Toast.LENGTH_LONG).show();
		}
		if (owner.looper != null) {
			// Quitting happens after both the success and the error paths.
			owner.looper.quit();
		}
	}
}
