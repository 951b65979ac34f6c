// Stand-in for the Rentavik ad SDK (no registry serves it): an ad and its listeners. Events reach
// the listeners on the main looper.
package com.rentavik.lib.conveniencelayer;

import android.os.Handler;
import android.os.Looper;

import com.rentavik.lib.conveniencelayer.events.AdFailEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RentavikBaseAd {
	private final List<IRentavikListener> listeners = new CopyOnWriteArrayList<IRentavikListener>();

	public void addRentavikListener(IRentavikListener listener) {
		listeners.add(listener);
	}

	/** Tells every listener, later on the main looper, that the ad failed. */
	void reportFail(final AdFailEvent event) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IRentavikListener listener : listeners) {
					listener.onFail(RentavikBaseAd.this, event);
				}
			}
		});
	}
}
