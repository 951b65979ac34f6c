/*
 * Enforces a cashback floor. fill reads the thresholds from JSON, and setStatus must run first
 * because test and apply dereference status. test counts each spin and returns ADD_TO_LIST when
 * the evaluator's cashback is below minCashback, unless fewer than ignoreSpinInterval spins have
 * been counted since the last apply. apply then respins while spins pay nothing and trigger no
 * minigame, within tryAgain, and resets the spin count.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonObject;
import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class GainConstraint extends Constraint {

	protected final static String CMAXCASHBACK = "maxCashback";
	protected final static String CMINCASHBACK = "minCashback";
	protected final static String CIGNORESPININTERVAL = "ignoreSpinInterval";

	/**
	 * Sentinel for an absent setting; a configured value of exactly -1 behaves the same as leaving
	 * it out.
	 */
	protected final static int NOT_DEFINED = -1;

	protected GainConstraintStatus status;

	protected float maxCashback = NOT_DEFINED;
	protected float minCashback = NOT_DEFINED;
	protected float ignoreSpinInterval = NOT_DEFINED;

	@Override
	public void fill(JsonObject jsonObject) {
		super.fill(jsonObject);
		if (jsonObject.has(CMAXCASHBACK))
			this.maxCashback = jsonObject.get(CMAXCASHBACK).getAsFloat();

		if (jsonObject.has(CMINCASHBACK))
			this.minCashback = jsonObject.get(CMINCASHBACK).getAsFloat();

		if (jsonObject.has(CIGNORESPININTERVAL))
			this.ignoreSpinInterval = jsonObject.get(CIGNORESPININTERVAL).getAsFloat();
	}

	@Override
	public void setStatus(ConstraintStatus status) {
		// A null status gets a fresh GainConstraintStatus tagged with this constraint's type; any
		// other status must be a GainConstraintStatus or the cast throws ClassCastException. The
		// name is overwritten in both cases.
		if (status == null) {
			this.status = new GainConstraintStatus();
			this.status.setType(getConstraintType());
		} else
			this.status = (GainConstraintStatus) status;

		this.status.setName(getName());
	}

	@Override
	public ConstraintStatusType getConstraintType() {
		return ConstraintStatusType.GAIN;
	}

	@Override
	public ConstraintStatus getStatus() {
		return status;
	}

	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		Status status = spinGenerator.getEvaluator().getStatus();
		
		// The count is taken before any early return, so every tested spin advances the grace
		// interval.
		this.status.addSpin();
		
		// With minCashback 0.9, a cashback of 0.95 passes, and 0.85 goes on to the interval check.
		if (this.minCashback == NOT_DEFINED || status.getCashback() >= this.minCashback)
			return ApplyResult.OK;
		
		// Ignore spin interval only applies for min cashback
		if (this.ignoreSpinInterval != NOT_DEFINED)
			if (this.status.spins < this.ignoreSpinInterval)
				return ApplyResult.OK;
		
		return ApplyResult.ADD_TO_LIST;
	}

	@Override
	public ApplyResult apply(SpinGenerator spinGenerator, int remainingSpins) {
		int extraSpins = 0;
		boolean happened = true;
		// Here happened means a losing spin, so the loop keeps respinning until a spin pays or
		// starts a minigame.
		while (happened && tryAgain(extraSpins)) {
			extraSpins++;
			spinGenerator.spin();
			
			happened = hasHappened(spinGenerator);
		}
		debugInfo(status.spins, !happened, extraSpins);
		
		// Resetting restarts the ignoreSpinInterval grace from this point.
		status.spins = 0;
		return ApplyResult.REMOVE_FOR_LIST;
	}

	@Override
	public int getRelevantSymbol(SpinCalculator calculator) {
		return 1;
	}

	@Override
	public boolean hasHappened(SpinResult result) {
		return false;
	}

	@Override
	public boolean hasHappened(SpinGenerator spinGenerator) {
		SpinResult spinResult = spinGenerator.getResult();
		// A spin counts as losing only with zero gains and a getMinigame() value below zero.
		return spinResult.getGains() == 0 && spinResult.getMinigame() < 0;
	}

	@Override
	public void lastSpin(SpinGenerator spinGenerator) {
	}
}
