// Stand-in for the tracking SDK's tracker (com.d; only fragments of the SDK are in the tree):
// holds the tracker it reports for and asks its message queue to send what it has stored.
package com.d.tracking;

import android.os.Handler;
import android.os.Looper;

import com.d.queue.MessageQueue;

public class Tracker {
	final ITracker delegate;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final MessageQueue queue;

	public Tracker(ITracker delegate, MessageQueue queue) {
		this.delegate = delegate;
		this.queue = queue;
	}

	void dispatch() {
		queue.dispatch();
	}
}
