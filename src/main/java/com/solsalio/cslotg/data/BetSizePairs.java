/*
 * Has getters only, with no setters or constructor, so index and value are set from outside this
 * class.
 */
package com.solsalio.cslotg.data;

/**
 * One element of the bet size list read by Storage.readBetSizeList, e.g.
 * {"index":0,"value":0.01}: the coin size at that position of the bet selector.
 */
public class BetSizePairs {
	private int index;
	private float value;

	public int getIndex() {
		return index;
	}

	public float getValue() {
		return value;
	}
}
