/*
 * GenericPool calls the three hooks. Allocation builds a new copy of the template when the pool
 * has none free, obtaining an item resets it, and recycling hides it and stops its updates. The
 * template is set once and shared by every item the pool builds.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.PooledSprite;

import org.andengine.util.adt.pool.GenericPool;

/**
 * Pool of copies of a template sprite
 *
 */
public class PooledSpritePool extends GenericPool {

	/**
	 * Items are created on demand as copies of the template.
	 */
	@Override
	protected Object onAllocatePoolItem() {
		return createItem();
	}

	/**
	 * Obtained items are reset. Recycled items are hidden and skipped by updates.
	 */
	@Override
	protected void onHandleObtainItem(Object pItem) {
		resetItem((PooledSprite)pItem);
		
	}

	@Override
	protected void onHandleRecycleItem(Object pItem) {
		hideItem((PooledSprite)pItem);
	}
	
	private PooledSprite template;
	/**
	 * Kept to build every new item.
	 */
	public PooledSpritePool(PooledSprite template){
		this.template = template;
	}

	/**
	 * hide an item when it is recycled
	 * @param target item to hide
	 */
	protected void hideItem(PooledSprite target){
		// Ignoring updates keeps a waiting item's modifiers and animation from advancing while it
		// is hidden.
		target.setIgnoreUpdate(true);
		target.setVisible(false);
	}
	
	/**
	 * prepare item again for re-use
	 */
	protected void resetItem(PooledSprite target){
		target.reset();
	}
	
	//fill pool with items
	protected PooledSprite createItem(){ return new PooledSprite(template); }
}
