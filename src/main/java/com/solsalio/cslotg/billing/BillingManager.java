/*
 * Acts as the Purchaser that the store screen gets from createPurchaser, and hands each flow to a
 * lazily created commerce.Purchaser under one fixed request code. The coin amount is fixed when a
 * flow starts and carried by a FlowListener. When the flow ends, finishPurchase applies that
 * amount to storage, then the purchase database, then the listener, in that order.
 */
package com.solsalio.cslotg.billing;

import android.app.Activity;
import android.util.Log;

import com.solsalio.billing.Purchase;
import com.solsalio.billing.Purchaser;
import com.solsalio.cslotg.data.Product;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.StorageProto;
import com.solsalio.cslotg.data.StoreData;
import com.solsalio.slotgame.SMApplication;

import net.robotmedia.billing.database.PurchaseWriter;

/**
 * Sells coin packs through the store's in-app billing. Coins are credited only when the store
 * reports a purchase paid; then the balance and the spender stats are saved, the purchase is
 * tracked and written to the purchase database, and the purchase listener (the top bar) is told.
 */
public class BillingManager implements Purchaser {

	private static final String TAG = "BillingManager";
	/** Request code of the store's purchase screen. */
	private static final int PURCHASE_REQUEST = 10001;

	private final SMApplication app;
	private com.solsalio.commerce.Purchaser commerce;
	private PurchaseListener listener;

	public BillingManager(SMApplication app) {
		this.app = app;
	}

	/** Sets up the purchase flow helper. */
	public void initialize() {
		// Created once and reused, so its open-flow state carries over between purchases until
		// clear disposes it.
		if (commerce == null) {
			commerce = new com.solsalio.commerce.Purchaser(app);
		}
	}

	/**
	 * Drops any open purchase flow and the listener; runs when the activity shuts down. A later
	 * purchase works again.
	 */
	public void clear() {
		if (commerce != null) {
			// A flow dropped here never reaches finishPurchase, so its coins are not credited.
			commerce.dispose();
		}
		listener = null;
	}

	/** The helper that reads the store's activity results, null before initialize. */
	public com.solsalio.commerce.Purchaser getProductCommerce() {
		return commerce;
	}

	/** What the store screen buys through: this manager. */
	public Purchaser createPurchaser() {
		initialize();
		return this;
	}

	public void setPurchaseListener(PurchaseListener listener) {
		this.listener = listener;
	}

	/**
	 * Buys sku from the store screen; coins (the catalog entry's) are credited if the store
	 * reports it paid.
	 */
	@Override
	public void purchase(Activity activity, String sku, int coins) {
		initialize();
		// False while another flow is still open; the new request and its FlowListener are then
		// dropped and nothing is credited.
		if (!commerce.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST, new FlowListener(coins))) {
			Log.w(TAG, "purchase of " + sku + " not started");
		}
	}

	/**
	 * Buys sku for a purchase link (app://.../purchase/<sku>/<coins>). Only skus of the store data
	 * are sold, and they credit the store data's coins for that sku, whatever the link says.
	 */
	public void startPurchase(Activity activity, String sku, int coins) {
		StoreData storeData = app.storage.getStoreData();
		// Missing store data or a missing product list is treated like an unknown sku.
		Product product = storeData == null || storeData.getProducts() == null ? null : storeData.getByBundle(sku);
		if (product == null) {
			Log.w(TAG, "purchase link for unknown sku " + sku + " ignored");
			return;
		}
		// Only logged: the amount credited always comes from the store data. For example, a link
		// naming 100000 coins for a pack the store data lists at 5000 credits 5000.
		if (product.getTotalCoins() != coins) {
			Log.w(TAG, "purchase link for " + sku + " names " + coins + " coins; the store data gives " + product.getTotalCoins());
		}
		purchase(activity, sku, product.getTotalCoins());
	}

	/** Credits a paid purchase; an unpaid one changes nothing. */
	private void finishPurchase(String sku, Purchase purchase, int coins) {
		if (purchase == null) {
			return;
		}
		Storage storage = app.storage;
		// Tracked first: the purchase events report the balance and spender flag from before it.
		if (app.eventTracker != null) {
			app.eventTracker.trackPurchase(purchase);
		}
		// The balance and the stats change together and are written by the single save below.
		storage.addUserMoney(coins);
		StorageProto.Stats.Builder stats = storage.getStats();
		stats.setSpender(true);
		stats.setProductsBought(stats.getProductsBought() + 1);
		storage.save();
		// Written after the save; the row records the purchase as PURCHASED with the store's order
		// id, time and payload.
		PurchaseWriter.savePurchase(app, new net.robotmedia.billing.database.Purchase(purchase.getOrderId(), sku,
				net.robotmedia.billing.database.Purchase.PurchaseState.PURCHASED, purchase.getPurchaseTime(),
				purchase.getDeveloperPayload()));
		Log.i(TAG, "purchase " + purchase.getOrderId() + " of " + sku + " credited " + coins + " coins");
		// Read once into a local, so a clear running meanwhile cannot null it between the check
		// and the call.
		PurchaseListener current = listener;
		if (current != null) {
			current.onPurchase(this, new PurchaseRecord(purchase.getOrderId(), sku, coins, purchase.getPurchaseTime()));
		}
	}

	/** Ends one flow, crediting the coins it was started with. */
	private class FlowListener implements com.solsalio.commerce.Purchaser.OnPurchaseFinishedListener {
		/**
		 * Fixed at launch from the caller, not taken from the store's answer.
		 */
		private final int coins;

		FlowListener(int coins) {
			this.coins = coins;
		}

		@Override
		public void onPurchaseFinished(String sku, Purchase purchase) {
			finishPurchase(sku, purchase, coins);
		}
	}
}
