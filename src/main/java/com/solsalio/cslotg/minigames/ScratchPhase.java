/*
 * Stages of a round; Idle and Scratch alternate until a win.
 */
package com.solsalio.cslotg.minigames;

enum ScratchPhase {
	None,
	Idle,
	Scratch,
	ShowOutroPopup,
	Waiting_to_Exit,
	Exit,
	AllDone
}
