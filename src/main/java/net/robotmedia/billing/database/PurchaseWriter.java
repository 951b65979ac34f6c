/*
 * Saves a purchase through a new database connection that each call opens, writes and closes.
 */
package net.robotmedia.billing.database;

import android.content.Context;

public class PurchaseWriter {
    public synchronized static void savePurchase(final Context context, final Purchase p) {
        PurchaseDatabase db = new PurchaseDatabase(context);
        db.insert(p);
        db.close();
    }
}
