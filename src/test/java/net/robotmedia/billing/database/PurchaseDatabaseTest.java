/*
 * Checks that saving a purchase whose order id already has a row replaces that row, by reading the
 * purchases table after two saves.
 */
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
	public void theSameOrderIdReplacesTheRow() {
		Context context = RuntimeEnvironment.getApplication();
		// One fixed time for both saves, so the two purchases differ only in state.
		long time = 1_700_000_000_000L;
		PurchaseWriter.savePurchase(context, new Purchase("order-1", "coins_100", Purchase.PurchaseState.PURCHASED, time, "payload"));
		// The same order again, refunded: its row is replaced.
		PurchaseWriter.savePurchase(context, new Purchase("order-1", "coins_100", Purchase.PurchaseState.REFUNDED, time, "payload"));

		PurchaseDatabase db = new PurchaseDatabase(context);
		// Reads every row, with no filter.
		Cursor cursor = db.database.query("purchases", null, null, null, null, null, null);
		try {
			assertEquals(1, cursor.getCount());
			assertTrue(cursor.moveToFirst());
			// The state column stores the enum's ordinal.
			assertEquals(Purchase.PurchaseState.REFUNDED.ordinal(), cursor.getInt(cursor.getColumnIndexOrThrow("state")));
		} finally {
			// The cursor is closed before its database, in finally, so a failed assertion still
			// releases both.
			cursor.close();
			db.close();
		}
	}
}
