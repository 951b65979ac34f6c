// Stand-in for the Fiksu tracking SDK (no registry serves it), under the obfuscated name the game
// calls: e.a(Application) starts tracking; it only logs under the tag "Fiksu". Nothing is sent.
package com.fiksu.asotracking;

import android.app.Application;
import android.util.Log;

public final class e {
	private e() {
	}

	/** Starts tracking for the application. */
	public static void a(Application application) {
		Log.i("Fiksu", "tracking started for " + application.getPackageName() + " (nothing is sent)");
	}
}
