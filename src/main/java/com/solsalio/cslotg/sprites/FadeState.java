package com.solsalio.cslotg.sprites;

/**
 * alpha fading state of a payline
 *
 */
enum FadeState{
	/**
	 * Idle stops alpha writes; the other two step toward targetAlpha.
	 */
	Idle, AlphaIn, AlphaOut
}
