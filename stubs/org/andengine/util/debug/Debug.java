// Stand-in for AndEngine (no registry serves it): levelled logging to android.util.Log.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {

	/**
	 * The tag is fixed in this stub, unlike AndEngine, where Debug.setTag can change the tag used
	 * for every message.
	 */
	private static final String TAG = "AndEngine";

	private static volatile DebugLevel sDebugLevel = DebugLevel.VERBOSE;

	private Debug() {
	}

	public static void setDebugLevel(final DebugLevel pDebugLevel) {
		if (pDebugLevel == null) {
			throw new IllegalArgumentException("pDebugLevel must not be null");
		}
		sDebugLevel = pDebugLevel;
	}

	public static void d(final String pMessage) {
		d(TAG, pMessage);
	}

	public static void d(final String pTag, final String pMessage) {
		if (DebugLevel.DEBUG.isSameOrLessThan(sDebugLevel)) {
			Log.d(pTag, String.valueOf(pMessage));
		}
	}

	public static void i(final String pMessage, final Throwable pThrowable) {
		if (DebugLevel.INFO.isSameOrLessThan(sDebugLevel)) {
			Log.i(TAG, String.valueOf(pMessage), pThrowable);
		}
	}

	public static void i(final String pTag, final String pMessage) {
		if (DebugLevel.INFO.isSameOrLessThan(sDebugLevel)) {
			Log.i(pTag, String.valueOf(pMessage));
		}
	}

	public static void e(final String pMessage) {
		e(pMessage, null);
	}

	public static void e(final Throwable pThrowable) {
		e(TAG, pThrowable);
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		if (DebugLevel.ERROR.isSameOrLessThan(sDebugLevel)) {
			Log.e(TAG, String.valueOf(pMessage), pThrowable);
		}
	}

	/** Levels from quietest to most verbose; a message is logged when its level is within the current one. */
	public static enum DebugLevel {
		NONE,
		ERROR,
		WARNING,
		INFO,
		DEBUG,
		VERBOSE;

		public boolean isSameOrLessThan(final DebugLevel pDebugLevel) {
			return this.compareTo(pDebugLevel) <= 0;
		}
	}
}
