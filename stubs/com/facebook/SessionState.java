// Stand-in for the Facebook Android SDK 3.x (no registry serves it as a plain jar): the states a
// Session passes through. The game switches on it, so it is an enum.
package com.facebook;

public enum SessionState {
	/** Built, and no user is signed in on this device. */
	CREATED,
	/** Built while a user is signed in: opening needs no login. */
	CREATED_TOKEN_LOADED,
	/**
	 * The SDK also has an OPENING state.
	 */
	OPENED,
	OPENED_TOKEN_UPDATED,
	/** Opening failed: nobody is signed in. */
	CLOSED_LOGIN_FAILED,
	CLOSED
}
