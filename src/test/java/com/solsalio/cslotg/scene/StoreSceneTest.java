package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.stub.billing.PlayBilling;

import java.util.function.BooleanSupplier;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/** The store opened from the lobby's top bar, its buy button and its close button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StoreSceneTest {
	/** The store layout's buttons, by the ids StoreScene looks them up with. */
	private static final int BUY = 60897154, CLOSE = -1521377372;
	/** The store data's pre-selected product. */
	private static final String SKU = "coins_5000";

	private GameActivity activity;
	private Engine engine;
	private SceneManager scenes;
	private Storage storage;

	@Before
	public void startInLobby() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PlayBilling.resetForTest();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		engine = activity.getEngine();
		scenes = activity.sceneManager;
		storage = ((SMApplication) activity.getApplication()).storage;
		// The top bar is shared by all activities: wait until it is shown over this lobby.
		runUntil(() -> engine.getScene() instanceof LobbyScene && root(BaseScene.sharedInstance.addButton) == engine.getScene());
	}

	@After
	public void quit() {
		// The game's own exit (the lobby's back), which releases the shared top bar.
		activity.shutdown();
	}

	@Test
	public void storeOpensOverLobbyAndClosesBackToIt() throws Exception {
		BaseScene lobby = scenes.getCurrentScene();
		StoreScene store = openStore();
		assertEquals(SceneType.STORE, scenes.getCurrentSceneType());
		assertEquals(SceneType.MAIN, scenes.getPreviousSceneType());

		tap(store, CLOSE);
		runUntil(() -> engine.getScene() == lobby);
		assertSame(lobby, scenes.getCurrentScene());
		assertEquals(SceneType.STORE, scenes.popped);
		assertEquals(SceneType.MAIN, scenes.peekSceneType());

		// The store left behind is shown again, not built anew.
		assertSame(store, openStore());
	}

	@Test
	public void deliveredPurchaseCreditsTheStoreCoins() throws Exception {
		StoreScene store = openStore();
		float before = storage.getUserMoney();
		PlayBilling.deliverPurchaseForTest(SKU);

		tap(store, BUY);

		assertEquals(before + storage.getStoreData().getByBundle(SKU).getTotalCoins(), storage.getUserMoney(), 0);
		assertEquals(1, storage.getStats().getProductsBought());
		assertTrue(storage.getStats().getSpender());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("purchase.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "purchases", "productId = ?", new String[] { SKU }));
		db.close();
	}

	@Test
	public void unpaidPurchaseOrStrayResultCreditsNothing() throws Exception {
		StoreScene store = openStore();
		float before = storage.getUserMoney();

		tap(store, BUY);
		// A paid-looking store answer when no purchase flow waits for one.
		JSONObject paid = new JSONObject().put("orderId", "forged").put("productId", SKU).put("purchaseState", 0);
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent()
				.putExtra(PlayBilling.RESPONSE_CODE, PlayBilling.RESULT_OK)
				.putExtra(PlayBilling.INAPP_PURCHASE_DATA, paid.toString()));

		assertEquals(before, storage.getUserMoney(), 0);
		assertEquals(0, storage.getStats().getProductsBought());
		assertFalse(activity.getDatabasePath("purchase.db").exists());
	}

	/** Presses the top bar's coins button over the lobby, as a player does. */
	private StoreScene openStore() throws Exception {
		tap(BaseScene.sharedInstance.addButton);
		runUntil(() -> engine.getScene() instanceof StoreScene);
		assertSame(engine.getScene(), scenes.getCurrentScene());
		return (StoreScene) scenes.getCurrentScene();
	}

	private void tap(StoreScene store, int buttonId) {
		// The store's layout is its last child (buildLayout attaches it last).
		tap(((com.solsalio.ui.PooledSprite) store.getLastChild()).getChildById(buttonId));
	}

	private static IEntity root(IEntity entity) {
		while (entity.getParent() != null) {
			entity = entity.getParent();
		}
		return entity;
	}

	/** A finger down and up at the middle of the entity, through the engine's touch path. */
	private void tap(RectangularShape button) {
		float[] xy = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
		engine.onTouchEvent(TouchEvent.obtain(xy[0], xy[1], TouchEvent.ACTION_DOWN, 0, null));
		engine.onTouchEvent(TouchEvent.obtain(xy[0], xy[1], TouchEvent.ACTION_UP, 0, null));
	}

	/** Runs 1/30 s frames until done holds; scene switches run on the game's executor. */
	private void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			engine.onUpdate(33_333_333L);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
