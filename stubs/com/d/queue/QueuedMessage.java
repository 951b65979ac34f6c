// Stand-in for the tracking SDK's queued message (com.d; only fragments of the SDK are in the tree):
// a message body and the row id the queue database gives it.
package com.d.queue;

public class QueuedMessage {
	public long id = -1;
	public final String body;

	public QueuedMessage(String body) {
		this.body = body;
	}
}
