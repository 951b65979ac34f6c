/*
 * Lombok @Data value object holding a from/to pair with a cashback figure and checkHz, all set
 * through the constructor.
 */
package com.quaranix.cslotm.data;

import lombok.Data;

@Data
public class Range {

	private int from;
	private int to;
	private float cashback;
	private int checkHz;

	public Range(int from, int to, float cashback, int checkHz){
		this.from = from;
		this.to = to;
		this.cashback = cashback;
		this.checkHz = checkHz;
	}
}
