// Stand-in for the Facebook Android SDK 3.x: the error a failed graph Request answers with.
package com.facebook;

public final class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The SDK's version also lists the HTTP status, code and type.
	 */
	@Override
	public String toString() {
		return "FacebookRequestError: " + errorMessage;
	}
}
