/*
 * A one-method contract; the implementation decides how the sku is bought and when the coins are
 * credited.
 */
package com.solsalio.billing;

import android.app.Activity;

/**
 * Something coins can be bought through: a purchase of sku that the store reports paid credits
 * coins. BillingManager is one.
 */
public interface Purchaser {

	void purchase(Activity activity, String sku, int coins);

}
