package com.solsalio.ui;

import com.solsalio.f.spriter.Entity;

/**
 * Callback receiving a loaded panel together with its Entity.
 */
public interface LoadListener {
	void onLoaded(PooledSprite entity, Entity spriterEntity);
}
