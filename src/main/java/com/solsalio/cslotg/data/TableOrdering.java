/*
 * Lombok data bean that holds an array of TableData records.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@Data
public class TableOrdering {
	
	private TableData orderedTables[];

}
