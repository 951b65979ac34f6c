/*
 * Timer callback that hands automatic dismissal of a JtAdDialog to PostDismissRunnable through the
 * dialog's post.
 */
package com.valralor.view;

import android.util.Log;

import java.util.TimerTask;

// TimerTask for posting dismiss() on dialog's thread.
class DismissTimerTask extends TimerTask {

    final JtAdDialog dialog;

    DismissTimerTask(JtAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
		Log.i("JtAd", "starting dismissal timer task");
		// The TimerTask runs on the Timer's own thread, so dismissal is posted rather than called
		// here.
		dialog.post(new PostDismissRunnable(this));
    }
}
