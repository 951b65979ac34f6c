package net.robotmedia.billing.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseDatabaseTest {
	@Test
	public void savedPurchaseIsStoredAsOneRow() {
		Context context = RuntimeEnvironment.getApplication();
		Purchase purchase = new Purchase("order-1", "coins_100", Purchase.PurchaseState.REFUNDED, 1234L, "payload");
		PurchaseWriter.savePurchase(context, purchase);
		PurchaseWriter.savePurchase(context, purchase);

		PurchaseDatabase db = new PurchaseDatabase(context);
		Cursor cursor = db.database.query("purchases", null, null, null, null, null, null);
		try {
			assertEquals(1, cursor.getCount());
			assertTrue(cursor.moveToFirst());
			assertEquals("order-1", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			assertEquals("coins_100", cursor.getString(cursor.getColumnIndexOrThrow("productId")));
			assertEquals(Purchase.PurchaseState.REFUNDED.ordinal(), cursor.getInt(cursor.getColumnIndexOrThrow("state")));
			assertEquals(1234L, cursor.getLong(cursor.getColumnIndexOrThrow("purchaseTime")));
			assertEquals("payload", cursor.getString(cursor.getColumnIndexOrThrow("developerPayload")));
		} finally {
			cursor.close();
			db.close();
		}
	}
}
