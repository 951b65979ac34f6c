// Stand-in for the GetJar rewards SDK (no registry serves it): a product that may be bought again.
package com.getjar.sdk;

public class ConsumableProduct extends Product {
	/** iconResourceId is the page's icon for it; nothing is drawn here. */
	public ConsumableProduct(String productId, String productName, String productDescription, long amount, int iconResourceId) {
		super(productId, productName, productDescription, amount);
	}
}
