// Stand-in for Google Analytics for Android v2 (no registry serves it): accepts the calls and
// logs them under the tag "GoogleAnalytics"; nothing is sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {
	static final String TAG = "GoogleAnalytics";
	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
		Log.d(TAG, "context set: " + context.getPackageName());
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activity start: " + activity.getClass().getSimpleName() + " (not sent)");
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activity stop: " + activity.getClass().getSimpleName() + " (not sent)");
	}
}
