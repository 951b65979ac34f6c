// Stand-in for the tracking SDK's postal service (com.d; only fragments of the SDK are in the tree):
// the outbox queued messages are handed to. Nothing is sent anywhere: a flush logs each posted
// message and empties the outbox.
package com.d.f;

import com.d.Logger;
import com.d.queue.QueuedMessage;

import java.util.ArrayList;
import java.util.List;

public class PostalService {
	private static final PostalService instance = new PostalService();

	private final List<QueuedMessage> outbox = new ArrayList<QueuedMessage>();

	public static PostalService getInstance() {
		return instance;
	}

	public synchronized void post(QueuedMessage message) {
		outbox.add(message);
	}

	public synchronized void flush() {
		for (QueuedMessage message : outbox) {
			Logger.log("PostalService", "Sent message " + message.id + ": " + message.body);
		}
		outbox.clear();
	}
}
