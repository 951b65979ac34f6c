/*
 * The pool, the particle system and the modifiers work in a cycle. createEmitter builds an
 * ExpiringParticleSystem that asks this factory for every particle. create takes a coin from the
 * pool and gives it a burst MoveModifier; when the burst finishes, ListenerForwarder passes that
 * to EntityMoveListener, which starts the flight. Once a coin's life runs out it goes back to the
 * pool. setPool sets the pool once, and every system this factory builds shares it.
 */
package com.solsalio.cslotg.particles;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.sprites.PooledSpritePool;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Coin burst: pooled copies of one template sprite burst out of a point, then EntityMoveListener
 * flies each of them to the balance at the top left. Expired coins go back to the pool
 * (ExpiringParticleSystem). setPool must run before createEmitter.
 */
public class GravityBurstFactory implements IEntityFactory<PooledSprite> {

	/**
	 * Seconds a coin spends bursting out before it flies to the balance.
	 */
	static final float BURST_TIME = 0.6f;

	/**
	 * Seconds of the flight to the balance (EntityMoveListener's MoveModifier).
	 */
	static final float FLY_TIME = 1.0f;

	/**
	 * Null until setPool runs; create then fails with a NullPointerException.
	 */
	PooledSpritePool pool;

	public void setPool(PooledSprite template) {
		pool = new PooledSpritePool(template);
	}

	/**
	 * A burst of count coins around (x, y). All coins spawn within about a quarter of a second;
	 * each lives for its burst and its flight.
	 */
	public ParticleSystem<PooledSprite> createEmitter(float x, float y, int count) {
		CircleParticleEmitter emitter = new CircleParticleEmitter(x, y, 20f * StaticInfo.RATIO_WIDTH);
		// The minimum and maximum rates are both count times four a second, so spawning takes a
		// quarter second whatever the count: 20 coins at 80 a second take 0.25 s. The count also
		// caps how many coins are alive at once.
		float rate = count * 4f;
		ParticleSystem<PooledSprite> system = new ExpiringParticleSystem(this, this, emitter, rate, rate, count);
		// A life of 1.6 seconds covers the 0.6 second burst and the 1.0 second flight.
		system.addParticleInitializer(new ExpireParticleInitializer<PooledSprite>(BURST_TIME + FLY_TIME));
		return system;
	}

	/**
	 * Takes a coin from the pool, places it at (x, y) and starts its burst to a random point
	 * mostly above; when the burst ends the coin flies to the balance.
	 */
	@Override
	public PooledSprite create(float x, float y) {
		PooledSprite coin = (PooledSprite) pool.obtainPoolItem();
		// A recycled coin may still carry old modifiers and the pool's hidden, non-updating state,
		// so all of these are undone before the coin is reused.
		coin.clearEntityModifiers();
		coin.setIgnoreUpdate(false);
		coin.setVisible(true);
		coin.setPosition(x, y);

		// The target lies up to 150 units to either side, up to 180 up and up to 40 down, scaled
		// by the screen ratios. At ratio 1, starting from (100, 300), the target falls between
		// (-50, 120) and (250, 340).
		float toX = x + MathUtils.random(-150f, 150f) * StaticInfo.RATIO_WIDTH;
		float toY = y + MathUtils.random(-180f, 40f) * StaticInfo.RATIO_HEIGHT;
		MoveModifier burst = new MoveModifier(BURST_TIME, x, toX, y, toY,
				new ListenerForwarder(new EntityMoveListener(this, coin)), EaseCubicOut.getInstance());
		// Auto-unregistering keeps finished bursts from piling up on a coin that is reused many
		// times.
		burst.setAutoUnregisterWhenFinished(true);
		coin.registerEntityModifier(burst);
		return coin;
	}

	/**
	 * Lets a plain modifier listener (EntityMoveListener) follow an entity modifier.
	 */
	private static final class ListenerForwarder implements IEntityModifierListener {
		/**
		 * Receives both callbacks unchanged.
		 */
		private final IModifierListener<IEntity> target;

		ListenerForwarder(IModifierListener<IEntity> target) {
			this.target = target;
		}

		@Override
		public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
			target.onModifierStarted(modifier, item);
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
			target.onModifierFinished(modifier, item);
		}
	}
}
