/*
 * Half of the badge's endless swing. When a rotation ends, this starts one toward a positive angle
 * and hands control to SpinForwardListener, which turns it back.
 */
package com.solsalio.cslotg.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

class SpinBackListener implements IEntityModifierListener
{

	final StoreScene scene;
	
	SpinBackListener(StoreScene scene)
	{
		this.scene = scene;
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		onSpinFinished(arg0, arg1);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
		onSpinStarted(arg0, arg1);
	}
	
	public void onSpinStarted(final IModifier<IEntity> modifier, final IEntity entity)
	{
		
	}

	public void onSpinFinished(final IModifier<IEntity> modifier, final IEntity entity)
	{			
		// rot lies in [-35, -10], so -rot gives a target of 10 to 35 degrees, reached in 1 to 3
		// seconds from the current angle. The modifier is added to whatever scene.highlightSprite
		// holds now, not to the entity that just finished.
		float rot = MathUtils.random(-35.0f, -10.0f);
		float time = MathUtils.random(1.0f, 3.0f);
		scene.highlightSprite.registerEntityModifier(new RotationModifier(time, scene.highlightSprite.getRotation(), -rot, scene.spinForwardListener));
	}
	
}
