/*
 * One run walks the store data's products, looks up each sku in the dollar price list, formats the
 * matches and collects them in this instance's prices; only after that does it touch the callback
 * and storage. Missing input, or any RuntimeException while building, ends the run through fail,
 * so only onFailed fires.
 */
package com.solsalio.cslotg.billing;

import android.util.Log;

import com.solsalio.cslotg.data.Product;
import com.solsalio.cslotg.data.ProductPrice;
import com.solsalio.cslotg.data.ProductPrices;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.StoreData;
import com.solsalio.slotgame.PackageUpdateListener;
import com.solsalio.slotgame.SMApplication;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Runs on the executor: builds the store's shown prices for the player's locale and stores them.
 * There is no store to ask for price lists, so each product of the store data gets its dollar
 * price (the dollar price file) written as a US dollar amount in the device locale's currency
 * format, e.g. "$0.99" in en_US or "0,99 $" in de_DE. Then the callback hears onDownloaded, and,
 * when there are prices, they are stored in the settings (Storage.setProductPrices, saveSettings)
 * and it hears onInstalled; an error ends with onFailed instead.
 */
public class ProductPriceLoader implements Runnable {

	private final SMApplication app;
	private PackageUpdateListener callback;
	/**
	 * Filled by run and kept by this instance; hasPrices and storage read this same object.
	 */
	private final ProductPrices prices = new ProductPrices();

	public ProductPriceLoader(SMApplication app) {
		this.app = app;
	}

	public void setCallback(PackageUpdateListener callback) {
		this.callback = callback;
	}

	/** Whether at least one product got a price. */
	public boolean hasPrices() {
		return !prices.getPrices().isEmpty();
	}

	@Override
	public void run() {
		Storage storage = app.storage;
		try {
			StoreData storeData = storage.getStoreData();
			ProductPrices dollars = storage.getProductPricesInDollars();
			// Without either list no product can be priced, so the run ends in onFailed.
			if (storeData == null || storeData.getProducts() == null || dollars == null || dollars.getPrices() == null) {
				fail("No store data or dollar prices to price the products from");
				return;
			}
			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
			// The locale sets symbol placement and separators, while the currency stays US dollars
			// because the amounts are dollar prices.
			format.setCurrency(Currency.getInstance("USD"));
			for (Product product : storeData.getProducts()) {
				ProductPrice dollarPrice = dollars.getBySku(product.getBundle());
				// Products with no dollar entry are skipped, not priced as zero.
				if (dollarPrice != null && dollarPrice.getPrice() != null) {
					ProductPrice price = new ProductPrice();
					price.setSku(product.getBundle());
					// Blanks are trimmed first. Unparsable text throws NumberFormatException,
					// which the catch below turns into onFailed.
					price.setPrice(format.format(new BigDecimal(dollarPrice.getPrice().trim())));
					prices.getPrices().add(price);
				}
			}
		} catch (RuntimeException e) {
			fail("Can't price the products: " + e);
			return;
		}
		if (callback != null) {
			callback.onDownloaded(this);
		}
		// With no prices, onDownloaded still fires, but nothing is stored and onInstalled does not
		// follow.
		if (hasPrices()) {
			storage.setProductPrices(prices);
			storage.saveSettings();
			if (callback != null) {
				callback.onInstalled(this);
			}
		}
	}

	private void fail(String message) {
		Log.w("ProductPriceLoader", message);
		if (callback != null) {
			callback.onFailed(this, message);
		}
	}
}
