package com.quaranix.cslotm.data;

import com.quaranix.slots.engine.SpinGenerator;

/**
 * Restrict the number of maximum successfull spins in a row
 */
public class FrequencyWinningStreak extends FrequencyStreak {

	public FrequencyWinningStreak() {
		super();
	}

	@Override
	public boolean hasHappened(SpinResult result) {
		return result.getGains() > 0;
	}

	@Override
	public void lastSpin(SpinGenerator spinGenerator) {
		if (hasHappened(spinGenerator.getResult()))
			status.addSpin();
		else
			status.spinsSinceEvent = 0;
	}
}
