// Stand-in for the GetJar rewards SDK (no registry serves it): the purchase page. It draws
// nothing: showPage logs, under the tag "GetJar", the product it shows; nobody pays, so no
// purchase result follows unless a test delivers one.
package com.getjar.sdk;

import android.os.Bundle;
import android.util.Log;

import com.getjar.sdk.response.PurchaseSucceededResponse;

public final class GetJarPage {
	private static final String TAG = "GetJar";
	private final GetJarContext context;
	private ConsumableProduct product;

	public GetJarPage(GetJarContext context) {
		if (context == null) {
			throw new IllegalArgumentException("GetJarPage needs a context");
		}
		this.context = context;
	}

	public void setConsumableProduct(String productId, String name, String description, long amount) {
		product = new ConsumableProduct(productId, name, description, amount, 0);
	}

	/** Only a test calls this: the player paid for the product, and GetJar tells the game's receiver. */
	public void deliverPurchaseForTest(String productId) {
		Bundle result = new Bundle();
		result.putSerializable("purchase", new PurchaseSucceededResponse(productId));
		context.receiver.send(0, result);
	}

	public void showPage() {
		if (product == null) {
			Log.w(TAG, "page not shown: no product was set");
			return;
		}
		Log.i(TAG, "page shown (" + context.appKey + "): " + product.getProductId() + " \"" + product.getProductName()
				+ "\" for " + product.getAmount() + "; no purchase is made");
	}
}
