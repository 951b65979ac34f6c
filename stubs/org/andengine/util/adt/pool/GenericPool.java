// Stand-in for AndEngine (no registry serves it): a pool of reusable items with allocate/obtain/recycle hooks.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {

	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	public GenericPool() {
	}

	protected abstract T onAllocatePoolItem();

	/** Called on every item handed out by obtainPoolItem, new or reused. */
	protected void onHandleObtainItem(final T pItem) {
	}

	/** Called on every item given back by recyclePoolItem. */
	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final T item;
		if (this.mAvailableItems.isEmpty()) {
			// Allocates one item for each obtain on an empty pool, whereas AndEngine's GenericPool
			// allocates a batch sized by its growth setting.
			item = this.onAllocatePoolItem();
		} else {
			item = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
		}
		this.onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}
}
