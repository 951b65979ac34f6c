package com.valralor.view;

import android.view.MotionEvent;
import android.view.View;

// Custom OnTouchListener that restarts the dialog's timer when the
// user touches it.
class RestartTimerTouchListener extends AdTouchListener {

    final JtAdDialog dialog;

    public RestartTimerTouchListener(JtAdDialog dialog, JtAdView adView, int numberOfFingers) {
        super(dialog, adView, numberOfFingers);

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);

        // Any touch starts the auto-dismiss countdown again.
        dialog.restartTimer();

        // Returns false, so the touch is not consumed and the view still handles it.
        return false;
    }
}
