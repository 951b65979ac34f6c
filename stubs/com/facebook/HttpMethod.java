// Stand-in for the Facebook Android SDK 3.x: the HTTP method of a graph Request.
package com.facebook;

/**
 * The SDK's enum also has DELETE.
 */
public enum HttpMethod {
	GET,
	POST
}
