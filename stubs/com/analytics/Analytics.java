// Stand-in for the event analytics SDK com.analytics (no registry serves it): keeps the session
// and its global parameters and logs each event and revenue under the tag "Analytics"; events
// outside a session are dropped. Nothing is sent.
package com.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Analytics {
	private static final String TAG = "Analytics";
	/** The session's API key, null outside a session. */
	private static String sessionKey;
	private static Map<String, String> globalParams = Collections.emptyMap();

	private Analytics() {
	}

	public static synchronized void prepare() {
		Log.d(TAG, "prepared");
	}

	public static synchronized void startSession(String apiKey, Context context, String mode) {
		sessionKey = apiKey;
		Log.i(TAG, "session started (" + mode + ")");
	}

	public static synchronized void setGlobalParams(Map<String, String> params) {
		globalParams = new HashMap<String, String>(params);
	}

	/** The caller reuses params, so it is read now. */
	public static synchronized void trackEvent(String name, Map<String, String> params) {
		log("event " + name + " " + params);
	}

	public static synchronized void trackRevenue(Integer value, Map<String, String> params) {
		log("revenue " + value + " " + params);
	}

	public static synchronized void stopSession() {
		sessionKey = null;
		Log.i(TAG, "session stopped");
	}

	private static void log(String what) {
		if (sessionKey == null) {
			Log.w(TAG, "dropped outside a session: " + what);
		} else {
			Log.i(TAG, what + " global " + globalParams + " (not sent)");
		}
	}
}
