// Stand-in for the Facebook Android SDK 3.x (no registry serves it as a plain jar): the sign-in
// session. Nobody is signed in on this device unless a test calls setSignedInUserForTest; then a
// session opens for that user without any login screen. Without a user, opening fails with
// CLOSED_LOGIN_FAILED. State changes reach the session's StatusCallback on the main looper, as
// the SDK reports them on the UI thread. Nothing is sent anywhere.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
	static final String TAG = "FacebookSession";
	/** Guards the sessions and the signed-in user; callbacks run outside it. */
	private static final Object LOCK = new Object();

	private static Session activeSession;
	/** The user signed in on this device (the SDK's cached token), or null. Set only by tests. */
	private static JSONObject signedInUser;
	private static List<String> signedInPermissions = Collections.emptyList();

	private final String applicationId;
	private SessionState state;
	private GraphUser user;
	private List<String> permissions = Collections.emptyList();
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static final class OpenRequest {
		private List<String> permissions = Collections.emptyList();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	/**
	 * The SDK also has a public Session(Context) constructor; here sessions come only from the
	 * Builder and the static methods.
	 */
	private Session(String applicationId) {
		this.applicationId = applicationId;
		synchronized (LOCK) {
			this.state = signedInUser != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
		}
	}

	/**
	 * FOR TESTS ONLY: signs a user in on this device, with the permissions the user has granted,
	 * and makes an open session for that user the active one (no callback is told). Sessions
	 * built afterwards find the user and open without a login. A null userId signs everybody out
	 * and clears the active session. Returns the new active session (null when signing out).
	 */
	public static Session setSignedInUserForTest(String userId, String firstName, String... grantedPermissions) {
		synchronized (LOCK) {
			activeSession = null;
			signedInUser = null;
			signedInPermissions = Collections.emptyList();
			if (userId == null) {
				return null;
			}
			try {
				signedInUser = new JSONObject().put("id", userId).put("first_name", firstName);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			signedInPermissions = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(grantedPermissions)));
			activeSession = new Session(null);
			activeSession.openForRead(new OpenRequest(null));
			return activeSession;
		}
	}

	public static Session getActiveSession() {
		synchronized (LOCK) {
			return activeSession;
		}
	}

	public static void setActiveSession(Session session) {
		synchronized (LOCK) {
			// The old active session is left as it is here, while the SDK closes it when a
			// different session takes its place.
			activeSession = session;
		}
	}

	/**
	 * Restores a session saved into the bundle; this stand-in never saves one, so there is none.
	 * tokenCache is the SDK's token caching strategy (the game passes null; unused).
	 */
	public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
		return null;
	}

	/**
	 * Builds a new session and, when a user is signed in or a login may be shown, makes it the
	 * active one and opens it (which fails without a user: no login screen exists here).
	 * Otherwise returns null and leaves the active session alone.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(null);
		if (session.getState() != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public SessionState getState() {
		synchronized (LOCK) {
			return state;
		}
	}

	public boolean isOpened() {
		synchronized (LOCK) {
			return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
		}
	}

	/** The permissions the signed-in user granted; empty unless the session is open. */
	public List<String> getPermissions() {
		synchronized (LOCK) {
			return permissions;
		}
	}

	/** The user of an open session, else null. */
	GraphUser getUser() {
		synchronized (LOCK) {
			return user;
		}
	}

	/** Opens for the signed-in user, or fails with CLOSED_LOGIN_FAILED when there is none. */
	public void openForRead(OpenRequest request) {
		// No state check is made here, while the SDK throws UnsupportedOperationException when a
		// session that is already opened or closed is opened again.
		synchronized (LOCK) {
			callback = request.callback;
			if (signedInUser == null) {
				state = SessionState.CLOSED_LOGIN_FAILED;
				Log.i(TAG, "login failed: no user is signed in");
				report(new FacebookException("No user is signed in"));
				return;
			}
			user = new Graph(signedInUser);
			permissions = signedInPermissions;
			state = SessionState.OPENED;
			Log.i(TAG, "opened for " + user.getFirstName() + " (app " + applicationId + "), permissions " + permissions
					+ ", asked for " + request.permissions);
			report(null);
		}
	}

	/** No login screen was started by this stand-in, so no result is its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Closes the session and signs the user out of this device. */
	public void closeAndClearTokenInformation() {
		synchronized (LOCK) {
			signedInUser = null;
			signedInPermissions = Collections.emptyList();
			user = null;
			permissions = Collections.emptyList();
			state = SessionState.CLOSED;
			report(null);
		}
	}

	/**
	 * No user can be asked here, so the session keeps the permissions the signed-in user already
	 * granted; the ones still missing are logged.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		List<String> missing = new ArrayList<String>(request.permissions);
		missing.removeAll(getPermissions());
		Log.i(TAG, "publish permissions asked for " + request.permissions + "; not granted: " + missing);
	}

	/** Tells the callback of the current state later, on the main looper. */
	private void report(final Exception exception) {
		final StatusCallback target = callback;
		final SessionState reported = state;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.call(Session.this, reported, exception);
			}
		});
	}

	/** A graph object over a JSON object; as a user it reads "first_name". */
	static final class Graph implements GraphUser {
		private final JSONObject json;

		Graph(JSONObject json) {
			this.json = json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public String getFirstName() {
			return json.optString("first_name", null);
		}
	}
}
