/*
 * Data record pairing a symbol with its count and a value.
 */
package com.quaranix.cslotm.data;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Combination 
{
	private int value;
	private int symbol; //symbol's value
	private int amount; //symbol's amount

	/**
	 * The constructor takes symbol, value, amount, which differs from the field order.
	 */
	public Combination(int symbol, int value, int amount)
	{
		this.symbol = symbol;
		this.value = value;
		this.amount = amount;
	}
}
