package com.solsalio.cslotg.sprites;

/**
 * Lifecycle states for sprites; a modifier listener uses IDLE once a modifier ends.
 */
public enum SpriteState {
	IDLE, MOVE, END;
}
