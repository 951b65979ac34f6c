/*
 * Caps cashback instead of flooring it. test returns ADD_TO_LIST when cashback exceeds
 * maxCashback, with the same ignoreSpinInterval grace. A spin counts as happened when it pays more
 * than lines times bet, starts a minigame or awards free spins.
 */
package com.quaranix.cslotm.data;

import com.quaranix.slots.engine.SpinGenerator;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class NoGainConstraint extends GainConstraint {
	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		Status status = spinGenerator.getEvaluator().getStatus();

		this.status.addSpin();

		if (this.maxCashback == NOT_DEFINED || status.getCashback() <= this.maxCashback)
			return ApplyResult.OK;

		if (this.ignoreSpinInterval != NOT_DEFINED)
			if (this.status.spins < this.ignoreSpinInterval)
				return ApplyResult.OK;
		
		return ApplyResult.ADD_TO_LIST;
	}

	/**
	 * This one-argument apply does not override apply(SpinGenerator, int). Calls through that
	 * signature run GainConstraint.apply, which still dispatches to this class's hasHappened.
	 */
	public ApplyResult apply(SpinGenerator spinGenerator) {
		int extraSpins = 0;
		boolean happened = true;
		while (happened && tryAgain(extraSpins)) {
			extraSpins++;
			spinGenerator.spin();
			happened = hasHappened(spinGenerator);
		}
		debugInfo(status.spins, !happened, extraSpins);
		status.spins = 0;
		return ApplyResult.REMOVE_FOR_LIST;
	}

	@Override
	public boolean hasHappened(SpinGenerator spinGenerator) {
		SpinResult spinResult = spinGenerator.getResult();
		// With 20 bet lines at bet 0.5 the threshold is 10, so gains of 12 count as happened.
		float lines = spinGenerator.getBetlines().size();
		float betLine = spinGenerator.getBet();
		return spinResult.getGains() > lines * betLine
				|| spinResult.getMinigame() > SpinResult.NO_MINIGAME
				|| spinResult.getFreeSpins() > 0;
	}

}
