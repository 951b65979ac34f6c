// Stand-in for the crash-reporting SDK (configured as "bugsense"; no registry serves it), under
// the obfuscated names the game calls. It logs under the tag "CrashReporting"; nothing is sent.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class c {
	private static final String TAG = "CrashReporting";

	private c() {
	}

	/** Starts a reporting session with the API key. */
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "session started");
	}

	/** Closes the reporting session. */
	public static void b(Context context) {
		Log.i(TAG, "session closed");
	}

	/** Reports a handled exception. */
	public static void a(Exception exception) {
		Log.w(TAG, "handled exception (not sent)", exception);
	}

	/** Reports a handled exception with a key and a value. */
	public static void a(String key, String value, Exception exception) {
		Log.w(TAG, key + ": " + value + " (not sent)", exception);
	}
}
