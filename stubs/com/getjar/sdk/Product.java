// Stand-in for the GetJar rewards SDK (no registry serves it): a product offered on a GetJar page.
package com.getjar.sdk;

public abstract class Product {
	private final String productId;
	private final String productName;
	private final String productDescription;
	private final long amount;

	protected Product(String productId, String productName, String productDescription, long amount) {
		this.productId = productId;
		this.productName = productName;
		this.productDescription = productDescription;
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	/** The price, in GetJar's currency. */
	public long getAmount() {
		return amount;
	}
}
