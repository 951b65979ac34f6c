/*
 * Immutable, and only code in the billing package can build one, because the constructor is
 * package-private.
 */
package com.solsalio.cslotg.billing;

/**
 * A completed purchase as the game credited it: the store's order id and time, the sku and the
 * coins added to the balance.
 */
public class PurchaseRecord {
	public final String orderId;
	public final String sku;
	public final int coins;
	public final long purchaseTime;

	PurchaseRecord(String orderId, String sku, int coins, long purchaseTime) {
		this.orderId = orderId;
		this.sku = sku;
		this.coins = coins;
		this.purchaseTime = purchaseTime;
	}
}
