/*
 * Opens the GetJarPage for the selected price box. It finds the product in scene.products whose id
 * equals the box's CatalogEntry sku, logs an offer wall click, and shows the page with that
 * product's name, description and coin amount. StoreScene runs it on the UI thread.
 */
package com.solsalio.cslotg.scene;

import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.Product;
import com.solsalio.cslotg.data.CatalogEntry;

class PurchaseRunnable implements Runnable
{

	final StoreScene scene;
	
	PurchaseRunnable(StoreScene scene)
	{
		this.scene = scene;
	}
	
	@Override
	public void run() {
		GetJarPage page = scene.app.getGetJarPage();

		// Nothing happens when there is no page or no product matches. selectedBox must already be
		// set; onClick checks this before posting.
		if (page != null) {
			CatalogEntry entry = (CatalogEntry)scene.selectedBox.getUserData();
			Product product = null;
			
			for(Product candidate : scene.products)
			{
				if(candidate.getProductId().contentEquals(entry.sku))
				{
					product = candidate;
					break;
				}
			}
			if(product != null)
			{
				scene.app.eventTracker.trackOfferWallClick();

				page.setConsumableProduct(product.getProductId(),
						product.getProductName(),
						product.getProductDescription(),
						product.getAmount());

				page.showPage();
			}
		}
	}
	
}
