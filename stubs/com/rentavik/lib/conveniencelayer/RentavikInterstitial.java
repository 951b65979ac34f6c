// Stand-in for the Rentavik ad SDK (no registry serves it): a full-screen ad. No ad network is
// reached: once Rentavik.init was called, a load caches a plain ad at once (onCache), and showing
// it (it draws nothing) reports it presented and shown, then caches the next one.
package com.rentavik.lib.conveniencelayer;

import android.content.Context;
import android.util.Log;

import com.rentavik.lib.conveniencelayer.events.AdCacheEvent;
import com.rentavik.lib.conveniencelayer.events.AdFailEvent;
import com.rentavik.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdShowEvent;

public class RentavikInterstitial extends RentavikBaseAd {
	private final String zoneId;
	private final String name;
	private String targeting;
	private boolean cached;

	/** loadNow starts a load at once; its outcome reaches listeners added right after. */
	public RentavikInterstitial(Context context, String zoneId, String name, boolean loadNow) {
		this.zoneId = zoneId;
		this.name = name;
		if (loadNow) {
			load();
		}
	}

	public void setTargetingParameters(String targeting) {
		this.targeting = targeting;
	}

	public boolean hasCachedAd() {
		return cached;
	}

	public void showAd() {
		if (!cached) {
			AdFailEvent event = new AdFailEvent("no cached ad to show in zone " + zoneId);
			report(listener -> listener.onFail(this, event));
			return;
		}
		cached = false;
		Log.i(Rentavik.TAG, "interstitial \"" + name + "\" shown (" + targeting + ")");
		report(listener -> {
			listener.onPresentFullscreen(this, new AdPresentFullscreenEvent());
			listener.onShow(this, new AdShowEvent());
		});
		load();
	}

	private void load() {
		if (!Rentavik.isInitialised()) {
			AdFailEvent event = new AdFailEvent("Rentavik.init was not called");
			report(listener -> listener.onFail(this, event));
			return;
		}
		cached = true;
		Log.i(Rentavik.TAG, "interstitial \"" + name + "\" cached for zone " + zoneId);
		report(listener -> listener.onCache(this, new AdCacheEvent()));
	}
}
