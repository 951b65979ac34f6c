/*
 * Reacts to ad events from the IRentavikListener callbacks. Only the dismissal of a fullscreen ad
 * does anything; the cache, click, fail, hide, present and show callbacks are left empty.
 * StoreScene creates one instance and passes itself in as the scene.
 */
package com.solsalio.cslotg.scene;

import com.rentavik.lib.conveniencelayer.RentavikBaseAd;
import com.rentavik.lib.conveniencelayer.IRentavikListener;
import com.rentavik.lib.conveniencelayer.events.AdCacheEvent;
import com.rentavik.lib.conveniencelayer.events.AdClickEvent;
import com.rentavik.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdFailEvent;
import com.rentavik.lib.conveniencelayer.events.AdHideEvent;
import com.rentavik.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdShowEvent;

import java.util.Timer;

class AdListener implements IRentavikListener
{
	final StoreScene scene;
	
	AdListener(StoreScene scene)
	{
		this.scene = scene;
	}
	
	@Override
	public void onCache(RentavikBaseAd arg0, AdCacheEvent arg1) {
		
	}

	@Override
	public void onClick(RentavikBaseAd arg0, AdClickEvent arg1) {
		
	}

	@Override
	public void onDismissFullscreen(RentavikBaseAd arg0,
			AdDismissFullscreenEvent arg1) {
		// Each dismissal creates a new Timer. Its background thread runs an AdReloadTask built
		// with this listener once, 5000 ms later. The Timer is not kept, so nothing here can
		// cancel it.
		new Timer().schedule(new AdReloadTask(this), 5000);
	}

	@Override
	public void onFail(RentavikBaseAd arg0, AdFailEvent arg1) {
		
	}

	@Override
	public void onHide(RentavikBaseAd arg0, AdHideEvent arg1) {
		
	}

	@Override
	public void onPresentFullscreen(RentavikBaseAd arg0,
			AdPresentFullscreenEvent arg1) {
		// not implemented
		
	}

	@Override
	public void onShow(RentavikBaseAd arg0, AdShowEvent arg1) {
		// not implemented
		
	}
	
}
