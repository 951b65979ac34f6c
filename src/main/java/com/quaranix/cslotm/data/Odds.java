/*
 * Data holder pairing a cashback figure and several rates with a two-dimensional int table. Lombok
 * generates accessors, equals/hashCode and both the no-arg and all-args constructors.
 */
package com.quaranix.cslotm.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Odds {
	private float cashback;
	private float winrate;
	private float freespins;
	private float scatters;
	private float minigame;
	private int[][] odds;

	/**
	 * The rate fields stay at 0 with this constructor.
	 */
	public Odds(float cashback, int[][] odds) {
		this.cashback = cashback;
		this.odds = odds;
	}
}
