/*
 * Lombok data bean holding a table's pckage, default bet size and payline limit.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@Data
public class TableData {
	
	private String pckage;
	private float defaultBetSize;
	private int maxPaylines;

}
