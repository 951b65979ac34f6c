/*
 * A plain holder that ParticleConfigParser fills with spawn rates, a particle cap, one emitter,
 * and ordered lists of initializers and modifiers. The rates and the emitter have only setters, so
 * code in this package reads those fields directly.
 */
package com.solsalio.cslotg.particles;

import java.util.ArrayList;

import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;

public class ParticleConfig {

    /**
     * Stays 0 unless a ParticleSystem element was parsed.
     */
    int rateMax=0;
    int rateMin=0;
    int particleMax=0;
    /**
     * Null until an emitter element is parsed; a later emitter replaces an earlier one.
     */
    IParticleEmitter emitter=null;

    ArrayList<IParticleInitializer<Sprite>>initializers=new ArrayList<IParticleInitializer<Sprite>>();
    ArrayList<IParticleModifier<Sprite>>modifiers=new ArrayList<IParticleModifier<Sprite>>();

    
    public ParticleConfig(){
        
    }


	/**
	 * Returns the live list rather than a copy, so the parser appends to it in place.
	 */
	public ArrayList<IParticleModifier<Sprite>> getModifiers() {
		return modifiers;
	}


	public void setRateMax(int rateMax) {
		this.rateMax = rateMax;
	}


	public void setEmitter(IParticleEmitter emitter) {
		this.emitter = emitter;
	}


	public ArrayList<IParticleInitializer<Sprite>> getInitializers() {
		return initializers;
	}


	public void setRateMin(int rateMin) {
		this.rateMin = rateMin;
	}


	public void setParticleMax(int particleMax) {
		this.particleMax = particleMax;
	}
    

}
