/*
 * Generic pool of sprites copied from a single template. New items are CullingPoolItem copies.
 * Obtaining an item resets it, and recycling only hides it without detaching it. Subclasses can
 * override the protected helpers to change how items are created, reset or hidden.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.util.adt.pool.GenericPool;

import com.solsalio.ui.PoolableSprite;

public class SpritePool extends GenericPool<PoolableSprite> {
	
	private final PoolableSprite template;
	
	@Override
	protected PoolableSprite onAllocatePoolItem() {
		return createItem();
	}
	
	@Override
	protected void onHandleObtainItem(final PoolableSprite pItem) {
		resetItem(pItem);
	}

	@Override
	protected void onHandleRecycleItem(final PoolableSprite pItem) {
		hideItem(pItem);
	}
	
	public SpritePool(final PoolableSprite pTemplate) {
		this.template = pTemplate;
	}
	
	protected void hideItem(final PoolableSprite pItem) {
		pItem.setVisible(false);
	}
	
	protected PoolableSprite createItem() {
		return new CullingPoolItem(this, template);
	}
	
	protected void resetItem(final PoolableSprite pItem) {
		pItem.reset();
	}
}
