/*
 * Thread pool that wraps tasks in TimingRunnable; the constructor passes its arguments straight to
 * ThreadPoolExecutor.
 */
package com.solsalio.slotgame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimedExecutor extends ThreadPoolExecutor {

    public TimedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * Queues the wrapped task through the normal execute path, so the pool's sizing and queue
     * rules apply.
     */
    public void executeNamed(String name, Runnable runnable) {
        super.execute(new TimingRunnable(this, runnable));
    }

}
