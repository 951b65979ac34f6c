// Stand-in for AndEngine (no registry serves it): shifts a particle's colour (red, green, blue) over part of its life.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ColorParticleModifier<T extends IEntity> extends BaseDoubleValueSpanParticleModifier<T> {

	private final float mFromBlue;
	private final float mBlueSpan;

	public ColorParticleModifier(final float pFromTime, final float pToTime, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pFromTime, pToTime, pFromRed, pToRed, pFromGreen, pToGreen, null);
		this.mFromBlue = pFromBlue;
		this.mBlueSpan = pToBlue - pFromBlue;
	}

	@Override
	protected void onSetInitialValues(final Particle<T> pParticle, final float pRed, final float pGreen) {
		pParticle.getEntity().setColor(pRed, pGreen, this.mFromBlue);
	}

	@Override
	protected void onSetValues(final Particle<T> pParticle, final float pPercentageDone, final float pRed, final float pGreen) {
		pParticle.getEntity().setColor(pRed, pGreen, this.mFromBlue + pPercentageDone * this.mBlueSpan);
	}
}
