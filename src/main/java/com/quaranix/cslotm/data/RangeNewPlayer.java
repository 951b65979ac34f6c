/*
 * Inside the inclusive total-spin window, test returns PROCESS_NOW_INGNORE_REST. apply then
 * respins until a spin pays more than its total bet or tryAgain stops it, and returns OK.
 */
package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

public class RangeNewPlayer extends RangeConstraint {
	@Override
	public ConstraintStatusType getConstraintType() {
		return ConstraintStatusType.RANGE;
	}
	
	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		// Unset bounds are not skipped as in the parent, so a -1 end bound matches only totals of
		// -1 or less.
		if (spinGenerator.getTotalSpins() >= this.spinRangeStart && spinGenerator.getTotalSpins() <= this.spinRangeEnd)
			return ApplyResult.PROCESS_NOW_INGNORE_REST;
		
		return ApplyResult.OK;
	}
	
	@Override
	public ApplyResult apply(SpinGenerator spinGenerator, int remainingSpins) {
		extraSpins = 0;
		happened = false;
		while (!happened && tryAgain(extraSpins)) {
			extraSpins++;
			spinGenerator.spin();

			SpinResult spinResult = spinGenerator.getResult();
			// With a total bet of 10, gains of 10 keep spinning and gains of 11 stop the loop.
			happened = spinResult.getGains() > spinResult.getTotalBet();
		}
		debugInfo(0, happened, extraSpins);
		return ApplyResult.OK;
	}

	@Override
	public int getRelevantSymbol(SpinCalculator calculator) {
		return 1;
	}

	@Override
	public boolean hasHappened(SpinResult result) {
		return false;
	}
}
