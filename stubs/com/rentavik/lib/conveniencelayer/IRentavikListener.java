// Stand-in for the Rentavik ad SDK (no registry serves it): what an ad tells its listeners.
package com.rentavik.lib.conveniencelayer;

import com.rentavik.lib.conveniencelayer.events.AdCacheEvent;
import com.rentavik.lib.conveniencelayer.events.AdClickEvent;
import com.rentavik.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdFailEvent;
import com.rentavik.lib.conveniencelayer.events.AdHideEvent;
import com.rentavik.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdShowEvent;

public interface IRentavikListener {
	void onShow(RentavikBaseAd ad, AdShowEvent event);

	void onHide(RentavikBaseAd ad, AdHideEvent event);

	void onCache(RentavikBaseAd ad, AdCacheEvent event);

	void onFail(RentavikBaseAd ad, AdFailEvent event);

	void onClick(RentavikBaseAd ad, AdClickEvent event);

	void onDismissFullscreen(RentavikBaseAd ad, AdDismissFullscreenEvent event);

	void onPresentFullscreen(RentavikBaseAd ad, AdPresentFullscreenEvent event);
}
