/*
 * The state of the one open flow (request code, sku, nonce, listener) lives in fields guarded by
 * the instance lock, and a non-null listener marks a flow as open. launchPurchaseFlow fills that
 * state and feeds the billing answer straight into handleActivityResult. handleActivityResult
 * clears the state under the lock, checks the answer through readPurchase and tells the listener
 * outside the lock. dispose clears the state without telling anyone.
 */
package com.solsalio.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solsalio.billing.Purchase;
import com.solsalio.stub.billing.PlayBilling;

import net.robotmedia.billing.security.Security;

import org.json.JSONException;

/**
 * Runs in-app purchase flows against the store's billing service and reads their results. One
 * flow at a time: the request carries a fresh nonce as developer payload, and a result counts as
 * paid only when the store answered OK with purchase data for the requested sku, in the purchased
 * state and carrying that nonce. Everything else ends the flow unpaid.
 */
public class Purchaser {

	private static final String TAG = "Purchaser";

	/** Told once per flow how it ended; purchase is null when it is unpaid. */
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String sku, Purchase purchase);
	}

	private final Context context;
	/**
	 * Meaningful only while listener is non-null; requestCode and nonce keep their old values
	 * after a flow ends but are then never consulted.
	 */
	private int requestCode;
	private String sku;
	private long nonce;
	private OnPurchaseFinishedListener listener;

	public Purchaser(Context context) {
		this.context = context;
	}

	/**
	 * Asks the store for a purchase of sku; the store's answer comes back through
	 * handleActivityResult under requestCode. False when another flow is still open.
	 */
	public boolean launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
		// The check and the claim happen in one locked step, so two concurrent launches cannot
		// both open a flow.
		synchronized (this) {
			if (this.listener != null) {
				Log.w(TAG, "a purchase flow is already open for " + this.sku);
				return false;
			}
			this.requestCode = requestCode;
			this.sku = sku;
			// The nonce goes out as its decimal string, and readPurchase expects the same string
			// back as developer payload; for example, nonce 42 must come back as "42".
			this.nonce = Security.generateNonce();
			this.listener = listener;
		}
		// The store's purchase screen: no Play Store here, the stand-in answers at once.
		Intent answer = PlayBilling.buy(context.getPackageName(), sku, String.valueOf(nonce));
		// A missing response code reads as -1 and so counts as cancelled.
		int resultCode = answer.getIntExtra(PlayBilling.RESPONSE_CODE, -1) == PlayBilling.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		// Runs before the return, so the listener has already heard the outcome when
		// launchPurchaseFlow returns true.
		handleActivityResult(requestCode, resultCode, answer);
		return true;
	}

	/**
	 * Takes the result of the open flow's purchase screen; false when no flow is open under
	 * requestCode (the result is someone else's).
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnPurchaseFinishedListener done;
		String requested;
		long expected;
		synchronized (this) {
			// A second result for the same flow finds listener null and is refused, so a flow ends
			// at most once.
			if (listener == null || requestCode != this.requestCode) {
				return false;
			}
			done = listener;
			requested = sku;
			expected = nonce;
			// The state is cleared under the lock but the listener runs outside it, so the
			// listener may start the next flow.
			listener = null;
			sku = null;
		}
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(PlayBilling.RESPONSE_CODE, -1) == PlayBilling.RESULT_OK) {
			purchase = readPurchase(data.getStringExtra(PlayBilling.INAPP_PURCHASE_DATA), requested, expected);
		}
		// Removed only after readPurchase, which needs the nonce to still be registered.
		Security.removeNonce(expected);
		if (purchase == null) {
			Log.i(TAG, "purchase of " + requested + " ended unpaid");
		}
		done.onPurchaseFinished(requested, purchase);
		return true;
	}

	/** Drops the open flow, if any, without telling its listener. */
	public synchronized void dispose() {
		if (listener != null) {
			Security.removeNonce(nonce);
		}
		listener = null;
		sku = null;
	}

	private static Purchase readPurchase(String json, String sku, long nonce) {
		if (json == null) {
			return null;
		}
		try {
			Purchase purchase = new Purchase(json);
			// All four must hold: the requested sku, state 0, the nonce as payload, and the nonce
			// still registered. Any mismatch is logged and the flow ends unpaid.
			if (sku.equals(purchase.getSku())
					&& purchase.getPurchaseState() == Purchase.STATE_PURCHASED
					&& String.valueOf(nonce).equals(purchase.getDeveloperPayload())
					&& Security.hasNonce(nonce)) {
				return purchase;
			}
			Log.w(TAG, "purchase data does not match the request for " + sku);
		} catch (JSONException e) {
			Log.w(TAG, "unreadable purchase data: " + e.getMessage());
		}
		return null;
	}
}
