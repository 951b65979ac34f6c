/*
 * Parses the JSON once in the constructor into final fields, so a Purchase never changes and its
 * getters only return what was read.
 */
package com.solsalio.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (its purchase data JSON): order id, sku, time, state,
 * and developer payload.
 */
public class Purchase {

	/** purchaseState of a paid purchase. */
	public static final int STATE_PURCHASED = 0;

	private final String orderId;
	private final String sku;
	private final long purchaseTime;
	private final int purchaseState;
	private final String developerPayload;

	/** Reads the store's purchase data; throws if it is not a JSON object. */
	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Missing string keys read as the empty string and a missing purchaseTime reads as 0,
		// rather than failing.
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		// Defaults to -1, not 0, so purchase data without a state is never taken for
		// STATE_PURCHASED.
		purchaseState = o.optInt("purchaseState", -1);
		developerPayload = o.optString("developerPayload");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
