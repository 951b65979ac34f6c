// Stand-in for the Facebook Android SDK 3.x: a graph object, a view over a JSON object.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
