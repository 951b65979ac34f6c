/*
 * Runnable that calls registerPush on the held GameActivity, on whichever thread runs it.
 */
package com.solsalio.slotgame;

class ActivityRunnable implements Runnable {

    final GameActivity activity;

    ActivityRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.registerPush();
    }
}
