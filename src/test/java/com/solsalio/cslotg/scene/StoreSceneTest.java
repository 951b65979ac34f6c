/*
 * Opens the store from the lobby through GameRun and checks the SceneManager's scene stack. It
 * then drives the buy button against PlayBilling's test hooks. A purchase delivered beforehand is
 * credited once and recorded in the stats and in the purchases table of purchase.db. A buy with
 * nothing delivered, followed by an OK result with request code 10001, credits nothing. Every test
 * starts with PlayBilling's delivered purchases cleared, and the store's buttons are reached
 * inside its last child.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.stub.billing.PlayBilling;
import com.solsalio.ui.PooledSprite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The store opened from the lobby's top bar, its buy button and its close button. */
public class StoreSceneTest extends GameRun.InLobby {
	/** The store layout's buttons, by the ids StoreScene looks them up with. */
	private static final int BUY = 60897154, CLOSE = -1521377372;
	/** The store data's pre-selected product. */
	private static final String SKU = "coins_5000";

	@Before
	public void forgetDeliveredPurchases() {
		// Runs before each test, so a purchase delivered in one test can never be credited in
		// another.
		PlayBilling.resetForTest();
	}

	@Test
	public void storeOpensOverLobbyAndClosesBackToIt() {
		SceneManager scenes = game.activity.sceneManager;
		BaseScene lobby = scenes.getCurrentScene();
		StoreScene store = game.openStore();
		assertSame(store, scenes.getCurrentScene());
		assertEquals(SceneType.STORE, scenes.getCurrentSceneType());
		// The lobby is SceneType.MAIN, and opening the store records it as the previous scene
		// type.
		assertEquals(SceneType.MAIN, scenes.getPreviousSceneType());

		tap(store, CLOSE);
		game.until(() -> game.engine.getScene() == lobby);
		assertSame(lobby, scenes.getCurrentScene());
		// Closing pops the store off the stack: popped names the scene just left, and the top of
		// the stack is the lobby again.
		assertEquals(SceneType.STORE, scenes.popped);
		assertEquals(SceneType.MAIN, scenes.peekSceneType());

		// The store left behind is shown again, not built anew.
		assertSame(store, game.openStore());
	}

	@Test
	public void deliveredPurchaseCreditsTheStoreCoins() {
		StoreScene store = game.openStore();
		float before = storage.getUserMoney();
		// Queued before the tap, so the purchase flow the buy button starts finds this SKU already
		// delivered.
		PlayBilling.deliverPurchaseForTest(SKU);

		tap(store, BUY);

		// Expected money is the balance before plus the bundle's total coins from the store data,
		// compared as floats with delta 0. For example, 1000 plus a bundle's 5000 coins must read
		// exactly 6000.
		assertEquals(before + storage.getStoreData().getByBundle(SKU).getTotalCoins(), storage.getUserMoney(), 0);
		storage.load(); // as saved
		assertEquals(1, storage.getStats().getProductsBought());
		assertTrue(storage.getStats().getSpender());
		// Opened read-only straight from the database file, so the count reflects what was written
		// to disk.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(game.activity.getDatabasePath("purchase.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Exactly one row for the SKU means the purchase was recorded once, not once per credit
		// path.
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "purchases", "productId = ?", new String[] { SKU }));
		db.close();
	}

	@Test
	public void unpaidPurchaseOrStrayResultCreditsNothing() throws Exception {
		StoreScene store = game.openStore();
		float before = storage.getUserMoney();

		tap(store, BUY);
		// A paid-looking store answer when no purchase flow waits for one.
		JSONObject paid = new JSONObject().put("orderId", "forged").put("productId", SKU).put("purchaseState", 0);
		// The result goes through the activity's onActivityResult with RESULT_OK and purchase
		// data, while the buy tap above had nothing delivered to complete.
		game.activity.onActivityResult(10001, Activity.RESULT_OK, new Intent()
				.putExtra(PlayBilling.RESPONSE_CODE, PlayBilling.RESULT_OK)
				.putExtra(PlayBilling.INAPP_PURCHASE_DATA, paid.toString()));

		assertEquals(before, storage.getUserMoney(), 0);
		assertEquals(0, storage.getStats().getProductsBought());
		// Not even the purchase database file is created when nothing was bought.
		assertFalse(game.activity.getDatabasePath("purchase.db").exists());

		// The unpaid flow is over: the player's next purchase goes through.
		PlayBilling.deliverPurchaseForTest(SKU);
		Thread.sleep(2100); // the buy button's cooldown
		tap(store, BUY);
		// The credit is the same as in a normal purchase, so the unpaid attempt left nothing in
		// the way of the next one.
		assertEquals(before + storage.getStoreData().getByBundle(SKU).getTotalCoins(), storage.getUserMoney(), 0);
	}

	private void tap(StoreScene store, int buttonId) {
		// The store's layout is its last child (buildLayout attaches it last).
		game.tap(((PooledSprite) store.getLastChild()).getChildById(buttonId));
	}
}
