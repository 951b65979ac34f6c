/*
 * Mutable data holder for one bet line; Lombok generates accessors, equals, hashCode and toString.
 */
package com.quaranix.cslotm.data;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Betline 
{
	private int number;
	private int[] values;
	private int symbols;
	private float[] color;
	private float[] yOffset;
	private float[] xOffset;
}
