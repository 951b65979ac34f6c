/*
 * A particle system of pooled sprites that ends its emission at the first expiry. Each expired
 * particle's sprite goes back to the owner's pool and is detached from its parent, and spawning is
 * switched off.
 */
package com.solsalio.cslotg.particles;

import com.solsalio.ui.PooledSprite;

import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;

class ExpiringParticleSystem extends ParticleSystem<PooledSprite> {
	final GravityBurstFactory owner;

	ExpiringParticleSystem(GravityBurstFactory owner,
			IEntityFactory<PooledSprite> pEntityFactory,
			IParticleEmitter pParticleEmitter, float pRateMinimum,
			float pRateMaximum, int pParticlesMaximum) {
		super(pEntityFactory, pParticleEmitter, pRateMinimum, pRateMaximum,
				pParticlesMaximum);
		this.owner=owner;

	}
	@Override
	protected void onParticleExpired(
			Particle<PooledSprite> pExpiredParticle) {

		super.onParticleExpired(pExpiredParticle);
		final PooledSprite entity=pExpiredParticle.getEntity();
		owner.pool.recyclePoolItem(entity);
		// This runs on every expiry, but after the first one it changes nothing, so the system
		// emits one burst and then only lets the particles already alive die out.
		this.setParticlesSpawnEnabled(false);
		entity.detachSelf();
	}
}
