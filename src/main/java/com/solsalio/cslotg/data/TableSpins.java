/*
 * Lombok data bean pairing a table ID with a spin count; its constructors and set are
 * package-private, and the no-argument constructor sets both to zero.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@Data
public class TableSpins{
	
	private int tableID;
	private int spins;
	
	TableSpins(){
		tableID = 0;
		spins = 0;
	}
	
	TableSpins(final int tableID, final int spins){
		this.tableID = tableID;
		this.spins = spins;
	}
	
	void set(final int tableID, final int spins){
		this.tableID = tableID;
		this.spins = spins;
	}
	
}
