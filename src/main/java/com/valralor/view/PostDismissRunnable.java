package com.valralor.view;

// Runnable for performing automatic dialog dismissal on the correct
// thread.
class PostDismissRunnable implements Runnable {

    final DismissTimerTask timerTask;

    PostDismissRunnable(DismissTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Passes false for the timed dismissal; the click listener passes true.
        timerTask.dialog.dismiss(false);
    }
}
