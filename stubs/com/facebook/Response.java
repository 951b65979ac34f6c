// Stand-in for the Facebook Android SDK 3.x: the answer to a graph Request, either a graph object
// or an error (never both).
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** Null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
