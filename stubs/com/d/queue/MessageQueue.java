// Stand-in for the tracking SDK's message queue (com.d; only fragments of the SDK are in the tree):
// messages are stored in a QueueDatabase on the queue's own thread (MessageQueueThread, driven
// through QueueHandler) and, on dispatch, handed one by one to the PostalService and removed.
package com.d.queue;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.Logger;
import com.d.f.PostalService;

public class MessageQueue {
	static final String TAG = "MessageQueue";

	public interface Listener {
		void onStarted(MessageQueue queue);

		void onStopped(MessageQueue queue);
	}

	interface Callback {
		void onSent(QueuedMessage message);

		void onFailed(QueuedMessage message);
	}

	/** Hands messages to the postal service and reports each one to its callback. */
	static class Dispatcher {
		private Callback callback;
		private boolean shutdown;

		void setCallback(Callback callback) {
			this.callback = callback;
		}

		void send(QueuedMessage message) {
			if (shutdown) {
				if (callback != null) callback.onFailed(message);
				return;
			}
			PostalService.getInstance().post(message);
			if (callback != null) callback.onSent(message);
		}

		void shutdown() {
			shutdown = true;
		}
	}

	/** Keeps the count of sent messages in the queue's preferences. */
	static class Storage {
		private final SharedPreferences preferences;
		private int sentCount;

		Storage(Context context, String name) {
			preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			sentCount = preferences.getInt("sent", 0);
		}

		void recordSent() {
			sentCount++;
		}

		void close(Context context, boolean save) {
			if (save) preferences.edit().putInt("sent", sentCount).commit();
		}
	}

	final Context context;
	final String databaseName;
	final Object queueId;
	final Listener listener;
	final Dispatcher dispatcher = new Dispatcher();
	final Storage storage;
	volatile boolean started;
	volatile QueueHandler handler;
	QueueDatabase database;
	volatile boolean enabled = true;
	private boolean dispatching;
	private boolean stopRequested;

	public MessageQueue(Context context, String databaseName, Object queueId, Listener listener) {
		this.context = context;
		this.databaseName = databaseName;
		this.queueId = queueId;
		this.listener = listener;
		this.storage = new Storage(context, databaseName);
		dispatcher.setCallback(new Callback() {
			@Override
			public void onSent(QueuedMessage message) {
				storage.recordSent();
				handler.obtainMessage(3, message.id).sendToTarget();
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onFailed(QueuedMessage message) {
				Logger.log(TAG, "Message " + message.id + " not sent; it stays queued.");
				stopDispatch();
			}
		});
	}

	public void start() {
		new MessageQueueThread(this).start();
	}

	/** Stores the message on the queue's thread. False when the queue is not running. */
	public boolean add(QueuedMessage message) {
		return enabled && send(2, message);
	}

	/** Sends the stored messages on the queue's thread. */
	public boolean dispatch() {
		return enabled && send(0, null);
	}

	/** Closes the queue once the requests already posted are handled. */
	public synchronized boolean stop() {
		if (handler == null || stopRequested) return false;
		stopRequested = true;
		// Code 1 closes the database, which a disabled queue may never have opened.
		if (enabled) send(1, null);
		handler.getLooper().quitSafely();
		return true;
	}

	private boolean send(int what, Object obj) {
		if (handler == null) return false;
		return handler.sendMessage(handler.obtainMessage(what, obj));
	}

	void enqueue(QueuedMessage message) {
		if (!enabled || database == null) {
			Logger.log(TAG, "Queue disabled; message dropped.");
			return;
		}
		database.insert(message);
	}

	void dispatchPending() {
		if (!enabled || database == null || dispatching) return;
		dispatching = true;
		processNext();
	}

	void processNext() {
		if (!dispatching || database == null) return;
		QueuedMessage next = database.next();
		if (next == null) {
			dispatching = false;
			PostalService.getInstance().flush();
			return;
		}
		dispatcher.send(next);
	}

	void removeMessage(long id) {
		if (database != null) database.delete(id);
	}

	void stopDispatch() {
		dispatching = false;
	}

	void disable() {
		enabled = false;
	}
}
