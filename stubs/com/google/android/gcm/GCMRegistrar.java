// Stand-in for the GCM client library gcm.jar (no registry serves it), with the methods the
// game calls. No GCM server is reached. The registration id and the
// registered-on-server flag live in the SharedPreferences file "com.google.android.gcm" (keys
// "regId", a String, and "onServer", a boolean). An id arrives only through the intent service
// (GCMBaseIntentService.onHandleIntent with a REGISTRATION intent, e.g. from a test).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {
	static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Checks that the device can take push messages: this one needs no Google services. */
	public static void checkDevice(Context context) {
		// gcm.jar throws UnsupportedOperationException when the device lacks the Google Services
		// Framework, while this stub accepts every device.
		Log.d(TAG, "device check: no GCM service is needed by the stand-in");
	}

	/** Checks the manifest's GCM entries: nothing is looked up. */
	public static void checkManifest(Context context) {
		// gcm.jar throws IllegalStateException when the manifest lacks the GCM permissions or
		// receiver, while this stub never throws here.
		Log.d(TAG, "manifest check skipped");
	}

	/** Unregisters: no server is told; the kept id and the on-server flag are dropped. */
	public static void unregister(Context context) {
		Log.i(TAG, "unregistering " + getRegistrationId(context));
		preferences(context).edit().remove(KEY_REGISTRATION_ID).remove(KEY_ON_SERVER).apply();
	}

	/** The kept registration id, "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	/** Whether the game's server was told of the kept id. */
	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(KEY_ON_SERVER, false);
	}

	/** Keeps a new registration id, which the game's server does not know yet. */
	static void keepRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).putBoolean(KEY_ON_SERVER, false).apply();
	}

	/** Drops the kept id; the on-server flag stays for the unregister callback to read. */
	static void dropRegistrationId(Context context) {
		preferences(context).edit().remove(KEY_REGISTRATION_ID).apply();
	}

	/** Drops the on-server flag once the unregister callback has run. */
	static void dropOnServer(Context context) {
		preferences(context).edit().remove(KEY_ON_SERVER).apply();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
