/*
 * Maps a store Product to its total coin count. StoreScene.sortProducts uses this as the key for
 * ordering products, largest first.
 */
package com.solsalio.cslotg.scene;

import com.google.common.base.Function;
import com.solsalio.cslotg.data.Product;

class CoinsOrdering implements Function<Product, Integer>
{
	final StoreScene scene;
	
	CoinsOrdering(StoreScene scene)
	{
		this.scene = scene;
	}
	
	@Override
	public Integer apply(Product input) {
		return input.getTotalCoins();
	}
	
}
