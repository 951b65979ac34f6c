/*
 * Exercises MessageQueue under Robolectric. Each test starts a queue, waits for the listener's
 * onStarted, and afterwards stops it and waits for onStopped. Database reads run on the queue's
 * thread by posting a FutureTask to its handler, so the tests see the queue's own view of the
 * messages table.
 */
package com.d.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The queue runs on its own thread (MessageQueueThread) and is driven through QueueHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageQueueTest {
	/**
	 * Each test gets its own latches, because JUnit builds a new instance per test method; each
	 * latch counts down once.
	 */
	private final CountDownLatch started = new CountDownLatch(1);
	private final CountDownLatch stopped = new CountDownLatch(1);
	private MessageQueue queue;

	@Before
	public void startQueue() throws Exception {
		queue = new MessageQueue(RuntimeEnvironment.getApplication(), "queue.db", "q1", new MessageQueue.Listener() {
			@Override
			public void onStarted(MessageQueue q) {
				started.countDown();
			}

			@Override
			public void onStopped(MessageQueue q) {
				stopped.countDown();
			}
		});
		queue.start();
		// Waits at most 10 seconds, then also checks the started flag on the queue.
		assertTrue(started.await(10, TimeUnit.SECONDS));
		assertTrue(queue.started);
	}

	@After
	public void stopQueue() throws Exception {
		queue.stop();
		// The wait result is not asserted; after the stop test the latch is already at zero, so
		// this returns at once.
		stopped.await(10, TimeUnit.SECONDS);
	}

	@Test
	public void addedMessageIsStored() throws Exception {
		assertTrue(queue.add(new QueuedMessage("event=spin")));

		assertEquals(1L, (long) onQueueThread(() -> DatabaseUtils.queryNumEntries(queue.database.getReadableDatabase(), "messages")));
		assertEquals("event=spin", onQueueThread(() -> queue.database.next().body));
	}

	@Test
	public void dispatchSendsAndRemovesStoredMessages() throws Exception {
		queue.add(new QueuedMessage("a"));
		queue.add(new QueuedMessage("b"));
		assertTrue(queue.dispatch());

		// Dispatch completes on the queue thread, so the row count is polled for up to 10 seconds
		// before asserting it reached 0.
		long deadline = System.currentTimeMillis() + 10000;
		long left;
		do {
			left = onQueueThread(() -> DatabaseUtils.queryNumEntries(queue.database.getReadableDatabase(), "messages"));
		} while (left > 0 && System.currentTimeMillis() < deadline);
		assertEquals(0L, left);
	}

	@Test
	public void stopClosesTheDatabaseAndEndsTheThread() throws Exception {
		assertTrue(queue.stop());

		assertTrue(stopped.await(10, TimeUnit.SECONDS));
		// The field is read on the test thread after onStopped, and null shows that stop released
		// the database.
		assertNull(queue.database);
	}

	/**
	 * get waits up to 10 seconds and rethrows any exception from the work wrapped in an
	 * ExecutionException.
	 */
	private <T> T onQueueThread(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		queue.handler.post(task);
		return task.get(10, TimeUnit.SECONDS);
	}
}
