/*
 * Maps a scene holder to its last-used time, so the manager's natural ordering sorts holders
 * oldest first.
 */
package com.solsalio.cslotg.scene;

import com.google.common.base.Function;

class LastUsedFunction implements Function<SceneHolder, Long> {
	final SceneManager manager;

	LastUsedFunction(SceneManager manager) {
		this.manager = manager;
	}

	@Override
	public Long apply(SceneHolder holder) {
		return holder.lastUsedTime;
	}
}
