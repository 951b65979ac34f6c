/*
 * When run, calls isActive on the tracker's delegate and ignores the result.
 */
package com.d.tracking;

class ActionTask implements Runnable {

    final Tracker tracker;

    ActionTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.delegate.isActive();
    }
}
