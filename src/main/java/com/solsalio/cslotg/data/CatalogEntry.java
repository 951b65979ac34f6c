/*
 * Immutable: every field is public and final, so a price box's entry keeps the sku and coins it
 * was built with.
 */
package com.solsalio.cslotg.data;

/**
 * One buyable store item: the store sku and the coins a purchase of it credits. StoreScene keeps
 * one as the user data of each price box; buy reads sku and coins back from it.
 */
public class CatalogEntry {

	/** How the store treats the item: coin packs are consumable, so UNMANAGED. */
	public enum Managed {
		MANAGED, UNMANAGED, SUBSCRIPTION
	}

	public final String sku;
	public final int coins;
	public final Managed managed;

	public CatalogEntry(String sku, int coins, Managed managed) {
		this.sku = sku;
		this.coins = coins;
		this.managed = managed;
	}
}
