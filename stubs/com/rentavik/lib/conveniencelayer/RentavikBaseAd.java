// Stand-in for the Rentavik ad SDK (no registry serves it): an ad and its listeners. Events reach
// the listeners on the main looper.
package com.rentavik.lib.conveniencelayer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RentavikBaseAd {
	private final List<IRentavikListener> listeners = new CopyOnWriteArrayList<IRentavikListener>();

	public void addRentavikListener(IRentavikListener listener) {
		listeners.add(listener);
	}

	/** Tells every listener, later on the main looper, through the given callback. */
	void report(final Consumer<IRentavikListener> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IRentavikListener listener : listeners) {
					callback.accept(listener);
				}
			}
		});
	}
}
