package net.robotmedia.billing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A class for accessing the local purchase database.
 *
 * You must construct a new PurchaseDatabase in order to open (and create, if
 * necessary) the purchase database.
 */
public class PurchaseDatabase {
	private static final String[] columns = { "_id", "productId", "state", "purchaseTime", "developerPayload" };
	
	private PurchaseDatabaseHelper helper;
	SQLiteDatabase database;
	
	public PurchaseDatabase(Context context) {
		helper = new PurchaseDatabaseHelper(this, context);
		database = helper.getWritableDatabase();
	}
	
	public void close() {
		helper.close();
	}
	
	public void insert(Purchase purchase) {
		final ContentValues values = new ContentValues();
		values.put("_id", purchase.id);
		values.put("productId", purchase.productId);
		// Stored as the enum ordinal, so reordering the enum's constants changes the meaning of
		// rows already saved.
		values.put("state", purchase.purchaseState.ordinal());
		values.put("purchaseTime", purchase.purchaseTime);
		values.put("developerPayload", purchase.developerPayload);
		// replace overwrites any row with the same _id, so saving one purchase twice leaves a
		// single row with the latest values.
		database.replace("purchases", null, values);
	}
}
