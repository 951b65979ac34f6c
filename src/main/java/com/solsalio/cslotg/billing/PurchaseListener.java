/*
 * A single callback, given the crediting manager and the record of what was credited.
 */
package com.solsalio.cslotg.billing;

/**
 * Told after a paid purchase has been credited and saved.
 */
public interface PurchaseListener {

	void onPurchase(BillingManager manager, PurchaseRecord product);

}
