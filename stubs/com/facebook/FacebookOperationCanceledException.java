// Stand-in for the Facebook Android SDK 3.x: the failure reported when the user cancels. The game
// tells it apart from other FacebookExceptions with instanceof; the stand-in has no user who could
// cancel, so it never raises one itself.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
