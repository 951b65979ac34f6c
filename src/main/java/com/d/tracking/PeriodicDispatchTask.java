/*
 * Calls the tracker's dispatch, then reposts itself on the tracker's handler, so one post starts a
 * repeating cycle.
 */
package com.d.tracking;

class PeriodicDispatchTask implements Runnable {

    final Tracker tracker;

    PeriodicDispatchTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.dispatch();
        // Reschedule every 30 seconds
        tracker.handler.postDelayed(this, 30000L);
    }
}
