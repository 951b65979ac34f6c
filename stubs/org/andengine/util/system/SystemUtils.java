// Stand-in for AndEngine (no registry serves it): system/package information helpers.
package org.andengine.util.system;

import android.content.Context;

public class SystemUtils {

	private SystemUtils() {
	}

	public static String getPackageName(final Context pContext) {
		return pContext.getPackageName();
	}
}
