// Stand-in for the Rentavik ad SDK (no registry serves it): a full-screen ad. No ad network is
// reached, so a load never fills: it is reported to the listeners as onFail, and there is never a
// cached ad to show (showAd reports onFail too).
package com.rentavik.lib.conveniencelayer;

import android.content.Context;
import android.util.Log;

import com.rentavik.lib.conveniencelayer.events.AdFailEvent;

public class RentavikInterstitial extends RentavikBaseAd {
	private final String zoneId;
	private final String name;
	private String targeting;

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

	/** Nothing ever loads, so nothing is cached. */
	public boolean hasCachedAd() {
		return false;
	}

	public void showAd() {
		reportFail(new AdFailEvent("no cached ad to show in zone " + zoneId));
	}

	private void load() {
		String reason = Rentavik.isInitialised() ? "no fill for zone " + zoneId : "Rentavik.init was not called";
		Log.i(Rentavik.TAG, "interstitial " + name + " (" + targeting + "): " + reason);
		reportFail(new AdFailEvent(reason));
	}
}
