/*
 * Runs on the queue thread's Looper and maps msg.what codes to queue operations: 0 dispatches
 * pending items, 2 enqueues the QueuedMessage in obj, 3 removes using the Long in obj, 5 processes
 * the next item, and other codes are ignored.
 */
package com.d.queue;

import android.os.Handler;
import android.os.Message;

class QueueHandler extends Handler {

    final MessageQueueThread thread;

    QueueHandler(MessageQueueThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                thread.queue.dispatchPending();
                break;
            // Teardown order: stop dispatch, shut the dispatcher and clear its callback, close
            // storage and the database, null it, then disable.
            case 1:
                thread.queue.stopDispatch();
                thread.queue.dispatcher.shutdown();
                thread.queue.dispatcher.setCallback(null);
                thread.queue.storage.close(thread.queue.context, true);
                thread.queue.database.close();
                thread.queue.database = null;
                thread.queue.disable();
                break;
            case 2:
                thread.queue.enqueue((QueuedMessage)msg.obj);
                break;
            case 3:
                thread.queue.removeMessage((Long)msg.obj);
                break;
            case 5:
                thread.queue.processNext();
                break;
        }
    }
}
