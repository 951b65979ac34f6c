/*
 * Lombok-generated accessors expose payout configuration; constraints and mattress start as an
 * empty list and default settings, so they are non-null unless a setter replaces them.
 */
package com.quaranix.cslotm.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Retribution {
	private List<Range> ranges;
	private List<Odds> odds;
	/**
	 * Status.upgradeData multiplies this by totalSpentMoney to estimate the awards total for data
	 * older than version 1.
	 */
	private float miniGameAwards;
	private List<Constraint> constraints = new ArrayList<Constraint>();
	private MattressConfig mattress = new MattressConfig();

	@Data
	public static class MattressConfig {
		private boolean active = false;
		private int resetSpins;
		private float size;
		private String leakTo = "spins";
		private float maxLeakage;
	}
}
