package org.andengine.entity.particle.modifier;

import java.util.HashMap;
import java.util.Random;

import org.andengine.entity.particle.Particle;

public class RandomDirectionModifier implements IParticleModifier {

	private float acceleration;
	private HashMap<Particle, Double> directions;
	private Random random;

	public RandomDirectionModifier(float acceleration) {
		this.acceleration = acceleration;
		directions = new HashMap<Particle, Double>();
		random = new Random();
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		// Chosen once per particle and reused on every update.
		double dir = random.nextFloat() * 360;
		directions.put(pParticle, dir);
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		float currentX = pParticle.getEntity().getX();
		float currentY = pParticle.getEntity().getY();
		// The particle must have gone through onInitializeParticle, or get returns null and the
		// unboxing throws.
		double directionDegree = directions.get(pParticle);
		double xAccel = (float) Math.cos(directionDegree) * acceleration;
		double yAccel = (float) Math.sin(directionDegree) * acceleration;
		// The same offset is added on every update, so the particle moves a fixed step per update.
		float newX = currentX + (float) xAccel;
		float newY = currentY + (float) yAccel;
		pParticle.getEntity().setPosition(newX, newY);
	}
}
