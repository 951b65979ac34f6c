// Stand-in for the tracking SDK's queue event (com.d; only fragments of the SDK are in the tree):
// a named event with its parameters, as handed to a tracker's listener.
package com.d.queue;

import java.util.Map;

public class QueueEvent {
	public final String name;
	public final Map<String, String> params;

	public QueueEvent(String name, Map<String, String> params) {
		this.name = name;
		this.params = params;
	}
}
