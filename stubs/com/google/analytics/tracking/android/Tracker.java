// Stand-in for Google Analytics for Android v2 (no registry serves it): logs each event under the
// tag "GoogleAnalytics"; nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public final class Tracker {
	Tracker() {
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "event " + category + "/" + action + "/" + label + "=" + value + " (not sent)");
	}
}
