/*
 * Background thread that owns a message queue's Looper: run installs a QueueHandler, opens the
 * queue's SQLite database with up to three attempts, flushes the postal service, notifies the
 * listener, then handles messages until the Looper quits and reports the stop. start marks the
 * queue started once the thread is launched.
 */
package com.d.queue;

import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.d.Logger;

class MessageQueueThread extends Thread {

    final MessageQueue queue;

    MessageQueueThread(MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public synchronized void start() {
        super.start();
        this.queue.started = true;
    }

    @Override
    public void run() {
        // Looper.prepare must come before creating the handler, because a Handler built without
        // arguments binds to the current thread's Looper.
        Looper.prepare();
        this.queue.handler = new QueueHandler(this);

        // Start dispatch loop
        Logger.log("Starting queue processing loop...");

        int tries = 0;
        while (true) {
            try {
                Logger.log("Instantiating SQLite DB");
                this.queue.database = new QueueDatabase(this.queue.context, queue.databaseName);
            } catch (SQLiteException e) {
                Logger.log("Error instantiating SQLite DB on try: " + tries);
                // The third failure disables the queue; after the sleep the check below no longer
                // continues, so the flush still runs and the loop exits.
                if (++tries >= 3) {
                    Logger.error("Error instantiating SQLite DB after 3 tries. Messages will not be enqueued.", e);
                    this.queue.disable();
                }

                // Wait 500 ms between attempts (3 attempts at most).
                // Failing to instantiate the DB leaves the queue "disabled".
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {}
                if (tries < 3) {
                    continue; // Skip initialization and try again
                }
            }

            // Trigger the flush of the postal service before starting the Looper.
            com.d.f.PostalService.getInstance().flush();

            break;
        }

        if (this.queue.listener != null)
            this.queue.listener.onStarted(this.queue);

        // Blocks here handling messages until the Looper quits; only then do the stop lines run.
        Looper.loop();

        Logger.log(MessageQueue.TAG, String.format("Message queue [id=%s] has been stopped.", this.queue.queueId));
        if (this.queue.listener != null)
            this.queue.listener.onStopped(this.queue);
    }
}
