// Stand-in for AndEngine (no registry serves it): one particle of a ParticleSystem: its entity, physics and age.
package org.andengine.entity.particle;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;

/** Compared by identity (the game keys maps by particle). */
public class Particle<T extends IEntity> {

	private final T mEntity;
	private final PhysicsHandler mPhysicsHandler;
	private float mLifeTime;
	private float mExpireTime = -1;
	private boolean mExpired;

	public Particle(final T pEntity) {
		this.mEntity = pEntity;
		this.mPhysicsHandler = new PhysicsHandler(pEntity);
	}

	public T getEntity() {
		return this.mEntity;
	}

	public PhysicsHandler getPhysicsHandler() {
		return this.mPhysicsHandler;
	}

	/** Seconds since the particle was spawned. */
	public float getLifeTime() {
		return this.mLifeTime;
	}

	/** Life time in seconds after which the particle expires; negative means never. */
	public void setExpireTime(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return this.mExpired;
	}

	/** Ages the particle and applies its physics; marks it expired once its expire time is reached. */
	protected void onUpdate(final float pSecondsElapsed) {
		if (this.mExpired) {
			return;
		}
		this.mLifeTime += pSecondsElapsed;
		this.mPhysicsHandler.onUpdate(pSecondsElapsed);
		// Life time can pass the expire time here and physics runs the whole step; AndEngine
		// clamps both to the expire time.
		if (this.mExpireTime >= 0 && this.mLifeTime >= this.mExpireTime) {
			this.mExpired = true;
		}
	}
}
