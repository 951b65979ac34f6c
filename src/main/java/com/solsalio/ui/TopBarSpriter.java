/*
 * Gives scene panels their own type; it behaves exactly as PooledSprite.
 */
package com.solsalio.ui;

/**
 * Panel of kind "scene": a whole screen layout (the top bar, a table scene, a paytable page). It
 * adds nothing to the panel; the kind only names it.
 */
public class TopBarSpriter extends PooledSprite {

	public TopBarSpriter(String codename) {
		super(codename);
	}
}
