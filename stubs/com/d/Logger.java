// Stand-in for the tracking SDK's logger (com.d; only fragments of the SDK are in the tree):
// writes to the Android log under one tag.
package com.d;

import android.util.Log;

public class Logger {
	static final String TAG = "com.d";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String message, Throwable error) {
		Log.e(TAG, message, error);
	}
}
