/*
 * Kinds of table events, with NOEVENT standing for the absence of an event.
 */
package com.solsalio.cslotg.scene;

public enum EventType {
	FREESPIN,
	MULTIWIN,
	MEGAWIN,
	BONUSGAME,
	BONUSGAME_END,
	LEVELUP,
	WIN,
	SCATTERx2,
	SCATTERx3,
	SCATTERx5,
	NOEVENT
}
