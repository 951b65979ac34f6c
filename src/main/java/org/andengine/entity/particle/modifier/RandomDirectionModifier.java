/*
 * Moves each particle by step units per update along its own random direction, fixed when the
 * particle is initialized. onInitializeParticle fills the map that onUpdateParticle reads, so a
 * particle must be initialized before its first update.
 */
package org.andengine.entity.particle.modifier;

import java.util.HashMap;
import java.util.Random;

import org.andengine.entity.particle.Particle;

public class RandomDirectionModifier implements IParticleModifier {

	private float step;
	private HashMap<Particle, Double> directions;
	private Random random;

	public RandomDirectionModifier(float step) {
		this.step = step;
		directions = new HashMap<Particle, Double>();
		random = new Random();
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		double dir = random.nextFloat() * 360;
		directions.put(pParticle, dir);
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		float currentX = pParticle.getEntity().getX();
		float currentY = pParticle.getEntity().getY();
		double directionDegree = directions.get(pParticle);
		// Cosine and sine split the step into x and y parts whose squares add up to step squared.
		double stepX = (float) Math.cos(directionDegree) * step;
		double stepY = (float) Math.sin(directionDegree) * step;
		float newX = currentX + (float) stepX;
		float newY = currentY + (float) stepY;
		pParticle.getEntity().setPosition(newX, newY);
	}
}
