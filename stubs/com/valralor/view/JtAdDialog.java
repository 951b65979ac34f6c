// Stand-in for the HTML ad view SDK's JtAdDialog (com.valralor.view; only its helper classes are in
// the tree): a dialog showing a JtAdView with a close button; it closes itself after a while with
// no touch, and on a tap with the ad's number of fingers.
package com.valralor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Timer;

public class JtAdDialog extends Dialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long displayMillis;
	private Timer timer;

	public JtAdDialog(Context context, JtAdView adView, long displayMillis, int numberOfFingers) {
		super(context);
		this.displayMillis = displayMillis;
		FrameLayout frame = new FrameLayout(context);
		frame.addView(adView);
		Button close = new Button(context);
		close.setText("X");
		close.setOnClickListener(new DismissClickListener(this));
		frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		adView.setOnTouchListener(new RestartTimerTouchListener(this, adView, numberOfFingers));
		setContentView(frame);
	}

	@Override
	public void show() {
		super.show();
		restartTimer();
	}

	void post(Runnable runnable) {
		handler.post(runnable);
	}

	synchronized void restartTimer() {
		if (timer != null) timer.cancel();
		timer = null;
		if (!isShowing()) return;
		timer = new Timer();
		timer.schedule(new DismissTimerTask(this), displayMillis);
	}

	void dismiss(boolean byUser) {
		synchronized (this) {
			if (timer != null) timer.cancel();
			timer = null;
		}
		Log.i("JtAd", byUser ? "dismissed by the user" : "dismissed by the timer");
		dismiss();
	}
}
