// Stand-in for the GetJar rewards SDK (no registry serves it): the answer to a paid purchase, as a
// value in the result Bundle sent to the game's ResultReceiver. Nobody pays, so the stand-in makes
// one only in GetJarPage.deliverPurchaseForTest, which only a test calls.
package com.getjar.sdk.response;

import java.io.Serializable;

public final class PurchaseSucceededResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String productId;

	public PurchaseSucceededResponse(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
