/*
 * Tells whether the current touch on the reel strip counts as a tap or a drag.
 */
package com.solsalio.cslotg.sprites;

enum TouchMode {
	click, 
	drag
}
