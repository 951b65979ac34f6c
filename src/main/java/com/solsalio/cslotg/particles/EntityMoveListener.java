/*
 * Listens to a modifier and, once that modifier finishes, slides the stored pooled sprite for one
 * second with cubic ease-out to (150, 20) scaled by the screen ratios. handleStarted is an empty
 * hook that runs when the modifier starts, and subclasses can fill it in.
 */
package com.solsalio.cslotg.particles;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;
import org.andengine.util.modifier.ease.EaseCubicOut;

class EntityMoveListener implements IModifierListener<IEntity> {
	final GravityBurstFactory owner;

	final PooledSprite entity;

	EntityMoveListener(GravityBurstFactory owner, PooledSprite entity) {
		this.owner = owner;
		this.entity = entity;
	}
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		moveEntityAway(pModifier, pItem);
	}
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		handleStarted(pModifier, pItem);

	}
	public void handleStarted(IModifier<IEntity> pModifier,
			IEntity pItem){

	}
	public void moveEntityAway(IModifier<IEntity> pModifier, IEntity pItem) {
		// The start point comes from pItem, while the move runs on entity; with both ratios at 1.5
		// the end point is (225, 30).
		final MoveModifier move = new MoveModifier(1.0f, pItem.getX(), 150f*StaticInfo.RATIO_WIDTH, pItem.getY(), 20f*StaticInfo.RATIO_HEIGHT,
				EaseCubicOut.getInstance());
		// Removes the move from the sprite's modifier list when it ends, so repeated runs don't
		// leave finished modifiers behind.
		move.setAutoUnregisterWhenFinished(true);
		entity.registerEntityModifier(move);
	}

}
