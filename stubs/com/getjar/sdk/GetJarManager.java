// Stand-in for the GetJar rewards SDK (no registry serves it): makes the context that ties the
// game's key and its ResultReceiver together. No GetJar server is reached.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public final class GetJarManager {
	private GetJarManager() {
	}

	public static GetJarContext createContext(String appKey, Context context, ResultReceiver receiver) {
		if (appKey == null || appKey.length() == 0 || context == null || receiver == null) {
			throw new IllegalArgumentException("GetJar needs an app key, a context and a result receiver");
		}
		return new GetJarContext(appKey, receiver);
	}
}
