/*
 * Fixes the burst at 20 coins, so one call spawns them within a quarter second and each coin lives
 * 1.6 seconds.
 */
package com.solsalio.cslotg.particles;

import org.andengine.entity.IEntity;

/**
 * The lobby's reward effect: a coin burst of a fixed size whose coins fly to the balance. setPool
 * (inherited) must run before createEmitter.
 */
public class PoolParticleFactory extends GravityBurstFactory {

	static final int COIN_COUNT = 20;

	public IEntity createEmitter(float x, float y) {
		return createEmitter(x, y, COIN_COUNT);
	}
}
