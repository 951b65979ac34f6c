/*
 * Tracks runs of consecutive spins in which a subclass-defined event happens, and flags the run
 * once it passes a configured limit. test resets status.spinsSinceEvent when the event misses and
 * adds to it when it happens. It returns ADD_TO_LIST once the count exceeds maximumEventsInARow.
 * apply then respins while the event keeps happening and tryAgain allows, and asks to be removed
 * from the list.
 */
package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinGenerator;

public class FrequencyStreak extends FrequencyConstraint {

	
	public FrequencyStreak(){
		super();
	}
	
	@Override
	public ConstraintStatusType getConstraintType() {
		return ConstraintStatusType.FREQUENCY;
	}

	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		SpinResult spinResult = spinGenerator.getResult();
		
		extraSpins = 0;
		happened = hasHappened(spinResult);
		result = ApplyResult.OK;
		if (!happened)
			status.spinsSinceEvent = 0;
		else {
			status.addSpin();
			// The limit is only checked when bmaximumEventsInARow() holds; with a maximum of 3, a
			// run is flagged only once spinsSinceEvent reaches 4.
			if (bmaximumEventsInARow() && status.spinsSinceEvent > maximumEventsInARow)
				result = ApplyResult.ADD_TO_LIST;
		}
		return result;
	}

	@Override
	public ApplyResult apply(SpinGenerator spinGenerator, int remainingSpins) {
		extraSpins = 0;
		happened = true;
		while (happened && tryAgain(extraSpins)) {
			extraSpins++;
			spinGenerator.spin();
			
			SpinResult spinResult = spinGenerator.getResult();
			happened = hasHappened(spinResult);
		}
		debugInfo(status.spinsSinceEvent, !happened, extraSpins);
		
		// The counter resets only when a respin broke the run; if tryAgain ended the loop while
		// the event still happened, the count is kept.
		if (!happened)
			status.spinsSinceEvent = 0;
		return ApplyResult.REMOVE_FOR_LIST;
	}

}
