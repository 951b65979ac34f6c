// Stand-in for the Rentavik ad SDK (no registry serves it): keeps the app id given to init and
// logs the activity lifecycle under the tag "Rentavik". No ad network is reached.
package com.rentavik.lib.conveniencelayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Rentavik {
	static final String TAG = "Rentavik";
	private static volatile String appId;

	private Rentavik() {
	}

	/** Throws IllegalArgumentException without an app id. */
	public static void init(Context context, String appId) {
		if (appId == null || appId.length() == 0) {
			throw new IllegalArgumentException("Rentavik needs an app id");
		}
		Rentavik.appId = appId;
		Log.i(TAG, "initialised for app " + appId);
	}

	static boolean isInitialised() {
		return appId != null;
	}

	public static void onResumeActivity(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPauseActivity(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void onDestroyActivity(Activity activity) {
		Log.d(TAG, "destroy " + activity.getClass().getSimpleName());
	}
}
