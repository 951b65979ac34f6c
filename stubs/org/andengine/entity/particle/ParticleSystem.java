// Stand-in for AndEngine (no registry serves it): spawns particles (entities from a factory, attached as
// children) at a random rate over simulated time, initializes them, modifies and ages them on every
// update, and expires them through the onParticleExpired hook.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.util.math.MathUtils;

public class ParticleSystem<T extends IEntity> extends Entity {

	protected final IEntityFactory<T> mEntityFactory;
	protected final IParticleEmitter mParticleEmitter;
	protected final float mRateMinimum;
	protected final float mRateMaximum;
	protected final int mParticlesMaximum;

	protected final ArrayList<Particle<T>> mParticles = new ArrayList<Particle<T>>();
	protected final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	protected final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();

	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;
	private final float[] mSpawnPosition = new float[2];

	public ParticleSystem(final IEntityFactory<T> pEntityFactory, final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		super();
		this.mEntityFactory = pEntityFactory;
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
	}

	public IParticleEmitter getParticleEmitter() {
		return this.mParticleEmitter;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public void addParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<T> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	/**
	 * Called once for each particle whose life time has run out, before the system drops it. The
	 * default detaches the particle's entity from this system.
	 */
	protected void onParticleExpired(final Particle<T> pParticle) {
		final T entity = pParticle.getEntity();
		if (entity.getParent() == this) {
			entity.detachSelf();
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		/* Entity modifiers, update handlers and the particle entities (children) first. */
		super.onManagedUpdate(pSecondsElapsed);

		this.mParticleEmitter.onUpdate(pSecondsElapsed);

		/* Snapshot: the hook and the modifiers may change this system. */
		final ArrayList<Particle<T>> particles = new ArrayList<Particle<T>>(this.mParticles);
		final ArrayList<IParticleModifier<T>> modifiers = new ArrayList<IParticleModifier<T>>(this.mParticleModifiers);
		for (int i = 0; i < particles.size(); i++) {
			final Particle<T> particle = particles.get(i);
			// Here a particle ages before the modifiers see it, and spawning follows this loop;
			// AndEngine runs the modifiers first and spawns before updating.
			particle.onUpdate(pSecondsElapsed);
			for (int j = 0; j < modifiers.size(); j++) {
				modifiers.get(j).onUpdateParticle(particle);
			}
			if (particle.isExpired()) {
				this.mParticles.remove(particle);
				this.onParticleExpired(particle);
				final T entity = particle.getEntity();
				if (entity.getParent() == this) {
					entity.detachSelf();
				}
			}
		}

		if (this.mParticlesSpawnEnabled) {
			this.spawnParticles(pSecondsElapsed);
		}
	}

	private void spawnParticles(final float pSecondsElapsed) {
		final float rate = (this.mRateMaximum > this.mRateMinimum) ? MathUtils.random(this.mRateMinimum, this.mRateMaximum) : this.mRateMinimum;
		this.mParticlesDueToSpawn += rate * pSecondsElapsed;
		// AndEngine subtracts only the particles it spawns, so those over the maximum stay due for
		// later updates.
		final int due = (int) Math.floor(this.mParticlesDueToSpawn);
		/* Only whole particles spawn; the fraction carries over, what does not fit under the maximum is dropped. */
		this.mParticlesDueToSpawn -= due;
		final int toSpawn = Math.min(this.mParticlesMaximum - this.mParticles.size(), due);
		for (int i = 0; i < toSpawn && this.mParticlesSpawnEnabled; i++) {
			this.spawnParticle();
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mSpawnPosition);
		final T entity = this.mEntityFactory.create(this.mSpawnPosition[0], this.mSpawnPosition[1]);
		final Particle<T> particle = new Particle<T>(entity);
		this.mParticles.add(particle);
		if (entity.getParent() != this) {
			if (entity.getParent() != null) {
				entity.detachSelf();
			}
			// Entities become children of this system here; AndEngine keeps particle entities out
			// of its children and updates and draws them itself.
			this.attachChild(entity);
		}
		final ArrayList<IParticleInitializer<T>> initializers = new ArrayList<IParticleInitializer<T>>(this.mParticleInitializers);
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).onInitializeParticle(particle);
		}
		final ArrayList<IParticleModifier<T>> modifiers = new ArrayList<IParticleModifier<T>>(this.mParticleModifiers);
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).onInitializeParticle(particle);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Live particles stay here, unlike AndEngine, whose reset also sets the alive count to
		// zero.
		this.mParticlesDueToSpawn = 0;
	}
}
