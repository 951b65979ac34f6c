package com.solsalio.ui;

import com.solsalio.f.spriter.Entity2;

/**
 * Callback receiving a loaded panel together with its Entity2.
 */
public interface LoadListener {
	void onLoaded(ResultPanel entity, Entity2 spriterEntity);
}
