/*
 * PooledSprite subclass that only passes its codename on, so the panel kind has a type of its own.
 */
package com.solsalio.entity;

import com.solsalio.ui.PooledSprite;

/**
 * Panel of kind "animation": an effect played on demand; its LoadListener hears when the
 * animation has played through. It adds nothing to the panel; the kind only names it.
 */
public class AnimationSprite extends PooledSprite {

	public AnimationSprite(String codename) {
		super(codename);
	}
}
