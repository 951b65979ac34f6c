// Stand-in for the tracking SDK's queue database (com.d; only fragments of the SDK are in the tree):
// an SQLite table of pending messages, oldest first. Opening happens in the constructor, so a
// database that cannot be opened throws SQLiteException there.
package com.d.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class QueueDatabase extends SQLiteOpenHelper {
	static final String TABLE = "messages";

	QueueDatabase(Context context, String name) {
		super(context, name, null, 1);
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	long insert(QueuedMessage message) {
		ContentValues values = new ContentValues();
		values.put("body", message.body);
		message.id = getWritableDatabase().insertOrThrow(TABLE, null, values);
		return message.id;
	}

	/** The oldest pending message, or null when none is left. */
	QueuedMessage next() {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id", "body" }, null, null, null, null, "_id", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			QueuedMessage message = new QueuedMessage(cursor.getString(1));
			message.id = cursor.getLong(0);
			return message;
		} finally {
			cursor.close();
		}
	}

	void delete(long id) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}
}
