// Stand-in for Google Play's in-app billing service (the Play Store app; no registry serves it),
// as the game's purchase flow (com.solsalio.commerce.Purchaser) asks it for a purchase. No store
// is reached and nobody pays: a purchase request is answered unpaid (RESULT_USER_CANCELED, no
// purchase data) unless a test delivered a purchase of that sku beforehand with
// deliverPurchaseForTest; the next request for that sku is then answered paid, once.
//
// The answer is the result Intent of the purchase screen: extra RESPONSE_CODE, and for a paid
// purchase INAPP_PURCHASE_DATA, a JSON object with orderId, packageName, productId, purchaseTime,
// purchaseState (0 = purchased), developerPayload (as given in the request) and purchaseToken.
package com.solsalio.stub.billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class PlayBilling {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	/** Purchases delivered by tests and not bought yet: sku -> count. */
	private static final Map<String, Integer> delivered = new HashMap<String, Integer>();
	private static int orders;

	private PlayBilling() {
	}

	/** Answers a purchase request for sku; see the head of this file. */
	public static synchronized Intent buy(String packageName, String sku, String developerPayload) {
		Intent answer = new Intent();
		Integer count = delivered.get(sku);
		if (count == null) {
			answer.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
			return answer;
		}
		if (count == 1) {
			delivered.remove(sku);
		} else {
			delivered.put(sku, count - 1);
		}
		orders++;
		try {
			JSONObject purchase = new JSONObject();
			purchase.put("orderId", "stand-in." + orders);
			purchase.put("packageName", packageName);
			purchase.put("productId", sku);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", developerPayload);
			purchase.put("purchaseToken", "token." + orders);
			answer.putExtra(RESPONSE_CODE, RESULT_OK);
			// No INAPP_DATA_SIGNATURE extra is added, while Play sends a signature of the purchase
			// data beside it.
			answer.putExtra(INAPP_PURCHASE_DATA, purchase.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer;
	}

	/** Test only: the next purchase request for sku is answered paid. */
	public static synchronized void deliverPurchaseForTest(String sku) {
		Integer count = delivered.get(sku);
		delivered.put(sku, count == null ? 1 : count + 1);
	}

	/** Test only: forgets the purchases delivered and not bought yet. */
	public static synchronized void resetForTest() {
		delivered.clear();
	}
}
