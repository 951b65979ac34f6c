/*
 * Wrapper that runs a task on the pool thread between two wall-clock readings.
 */
package com.solsalio.slotgame;

class TimingRunnable implements Runnable {

    final TimedExecutor executor;
    final Runnable task;

    TimingRunnable(TimedExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.task = runnable;
    }

    @Override
    public void run() {
        final long start = System.currentTimeMillis();
        // Exceptions from the task propagate, so for a failing task the second reading is skipped.
        task.run();
        final long stop = System.currentTimeMillis();
        final long elapsed = (stop - start);
    }

}
