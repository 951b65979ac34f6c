/*
 * Gives each new particle's entity a random color, with red, green and blue drawn independently
 * from 0 up to 1.
 */
package org.andengine.entity.particle.initializer;

import java.util.Random;

import org.andengine.entity.particle.Particle;

public class RandomColorInitializer implements IParticleInitializer {

	private Random random = new Random();

	@Override
	public void onInitializeParticle(Particle particle) {
		particle.getEntity().setColor(random.nextFloat(), random.nextFloat(), random.nextFloat());
	}
}
