package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinGenerator;

public class RangeNewTable extends RangeConstraint {
	@Override
	public ConstraintStatusType getConstraintType() {
		return ConstraintStatusType.RANGE;
	}
	
	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		// Matches on the table spins, inclusive on both ends.
		if (spinGenerator.getTableSpins() >= this.spinRangeStart && spinGenerator.getTableSpins() <= this.spinRangeEnd)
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
			if (spinResult.getGains() > 0){
				// With total bet 10 above default bet 5, gains of 3 stop the retries and gains of
				// 12 keep spinning.
				if (spinResult.getTotalBet() > spinGenerator.getDefaultBet())
					happened = spinResult.getGains() < spinResult.getTotalBet();
				else
					happened = true;
			}
		}
		debugInfo(0, happened, extraSpins);
		return ApplyResult.REMOVE_FOR_LIST;
	}
}
