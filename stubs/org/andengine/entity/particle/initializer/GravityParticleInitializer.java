// Stand-in for AndEngine (no registry serves it): an acceleration initializer preset to earth gravity pointing down (+y).
package org.andengine.entity.particle.initializer;

import android.hardware.SensorManager;

import org.andengine.entity.IEntity;

public class GravityParticleInitializer<T extends IEntity> extends AccelerationParticleInitializer<T> {

	public GravityParticleInitializer() {
		super(0, SensorManager.GRAVITY_EARTH);
	}
}
