package com.d.tracking;

import com.d.queue.QueueEvent;
import com.d.queue.QueuedMessage;

/**
 * Used to listen to events that may happen under a tracker instance.
 */
public interface TrackerListener {

    /**
     * Called when an event is added for processing.
     *
     * @param tracker The tracker.
     * @param queueEvent The enqueued event.
     */
    void onEventAdded(ITracker tracker, QueueEvent queueEvent);

    /**
     * Called when a message has been enqueued.
     *
     * @param tracker The tracker.
     * @param queuedMessage The enqueued message.
     */
    void onMessageAdded(ITracker tracker, QueuedMessage queuedMessage);

    /**
     * Called when the Tracker state has changed.
     *
     * @param tracker The tracker.
     * @param active Whether or not the tracker was changed to active.
     */
    void onStateChanged(ITracker tracker, boolean active);

    /**
     * Called when an event is processed successfully.
     *
     * @param tracker The tracker.
     * @param queueEvent The processed event.
     */
    void onEventSent(ITracker tracker, QueueEvent queueEvent);

    /**
     * Called when a message has been sent to its destination successfully.
     *
     * @param tracker The tracker.
     * @param queuedMessage The delivered message.
     */
    void onMessageSent(ITracker tracker, QueuedMessage queuedMessage);

    /**
     * Called when a message could not be delivered to its destination.
     *
     * @param tracker The tracker.
     * @param queuedMessage The undeliverable message.
     */
    void onMessageFailed(ITracker tracker, QueuedMessage queuedMessage);
}
