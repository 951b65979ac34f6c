// Stand-in for the billing library's purchase database helper (net.robotmedia.billing; only
// fragments of the library are in the tree): opens the purchase database and creates the
// "purchases" table with the columns PurchaseDatabase writes.
package net.robotmedia.billing.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PurchaseDatabaseHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "purchase.db";

	final PurchaseDatabase owner;

	PurchaseDatabaseHelper(PurchaseDatabase owner, Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE purchases (_id TEXT PRIMARY KEY, productId TEXT, state INTEGER, purchaseTime INTEGER, developerPayload TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
