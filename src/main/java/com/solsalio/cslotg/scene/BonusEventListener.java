package com.solsalio.cslotg.scene;

/**
 * Listener that recieves the events sent by the Controller The Controller create the informational sprite/effect once
 * it has waited the appropiate delay
 * 
 *
 */
public interface BonusEventListener {
	/**
	 * Called for each event whose display should be scheduled.
	 */
	public void onEvent(EventType event);
}
