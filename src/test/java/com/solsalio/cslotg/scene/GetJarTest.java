/*
 * Checks free coins through the store's GetJar mode. Tapping buy with GetJar selected shows the
 * page for the selected entry's sku, as logged under the GetJar tag, and pays nothing.
 * deliverPurchaseForTest then credits only a sku the store sells, by that bundle's total coins.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsalio.cslotg.data.CatalogEntry;
import com.solsalio.ui.PooledSprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Free coins through GetJar: the store's GetJar mode opens the page; only a delivered reward pays. */
public class GetJarTest extends GameRun.InLobby {
	/** The store layout's GetJar and buy buttons, by the ids StoreScene looks them up with. */
	private static final int GETJAR = 614053830, BUY = 60897154;

	@Test
	public void pageOpensAndOnlyADeliveredRewardCreditsItsCoins() {
		StoreScene store = game.openStore();
		PooledSprite layout = (PooledSprite) store.getLastChild();
		float before = storage.getUserMoney();

		// GetJar mode is selected first, so the buy tap goes to the page instead of a purchase.
		game.tap(layout.getChildById(GETJAR));
		game.tap(layout.getChildById(BUY));
		game.run(0.1f);
		// The sku comes from the selected catalog box's user data.
		String sku = ((CatalogEntry) store.selectedBox.getUserData()).sku;
		assertTrue(ShadowLog.getLogsForTag("GetJar").stream().anyMatch(log -> log.msg.startsWith("page shown") && log.msg.contains(sku)));
		assertEquals(before, storage.getUserMoney(), 0);

		// A reward for a product the store does not sell pays nothing; the store's product pays its coins.
		game.app.getGetJarPage().deliverPurchaseForTest("coins_unknown");
		assertEquals(before, storage.getUserMoney(), 0);
		game.app.getGetJarPage().deliverPurchaseForTest(sku);
		// Credit for the sku: the bundle's total coins.
		assertEquals(before + storage.getStoreData().getByBundle(sku).getTotalCoins(), storage.getUserMoney(), 0);
	}
}
