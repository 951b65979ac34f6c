// Stand-in for the Facebook Android SDK 3.x (no registry serves it as a plain jar): a graph API
// request, answered locally from the session's signed-in user (nothing is sent). "me" (GET)
// answers with the user; "me/feed" (POST) needs the "publish_actions" permission and answers with
// the new post's id. Without an open session, or for any other request, it answers with an error.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private static final AtomicInteger postCount = new AtomicInteger();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		/** user is null when the request failed; response then carries the error. */
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	/** Asks for the session's user; the answer reaches the callback later, on the main looper. */
	public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(response.getError() == null ? (GraphUser) response.getGraphObject() : null, response);
				}
			}
		});
		return new RequestAsyncTask(request).execute();
	}

	/** Answers the request and hands the answer to its callback. */
	void complete() {
		Response response = answer();
		if (response.getError() != null) {
			Log.i(Session.TAG, httpMethod + " " + graphPath + " failed: " + response.getError().getErrorMessage());
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	private Response answer() {
		GraphUser user = session != null && session.isOpened() ? session.getUser() : null;
		if (user == null) {
			return new Response(null, new FacebookRequestError("No user is signed in"));
		}
		if ("me".equals(graphPath) && httpMethod == HttpMethod.GET) {
			return new Response(user, null);
		}
		if ("me/feed".equals(graphPath) && httpMethod == HttpMethod.POST) {
			if (!session.getPermissions().contains("publish_actions")) {
				return new Response(null, new FacebookRequestError("The user has not granted publish_actions"));
			}
			// The post id here is the user id and a count shared by all sessions, e.g. user 42's
			// second post is 42_2; the Graph API assigns its own.
			String postId = user.getInnerJSONObject().optString("id") + "_" + postCount.incrementAndGet();
			Log.i(Session.TAG, "posted " + postId + " to the feed of " + user.getFirstName() + ": "
					+ parameters.getString("name") + " / " + parameters.getString("caption"));
			try {
				return new Response(new Session.Graph(new JSONObject().put("id", postId)), null);
			} catch (JSONException e) {
				return new Response(null, new FacebookRequestError(e.getMessage()));
			}
		}
		return new Response(null, new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
	}
}
