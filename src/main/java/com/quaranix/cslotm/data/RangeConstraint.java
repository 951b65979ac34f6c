/*
 * Activates a constraint while the generator's total spin count lies between spinRangeStart and
 * spinRangeEnd, both inclusive and read from JSON. Either bound left at NOT_DEFINED is open. test
 * returns ADD_TO_LIST inside the window and OK outside it. apply does no spinning and only
 * requests removal. getConstraintType returns null here, so setStatus stamps a null type unless a
 * subclass overrides it.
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
public class RangeConstraint extends Constraint {

	private final static String CSPIN_RANGE_START = "spinRangeStart";
	private final static String CSPIN_RANGE_END = "spinRangeEnd";

	protected final static int NOT_DEFINED = -1;

	protected RangeConstraintStatus status;

	protected int spinRangeStart = NOT_DEFINED;
	protected int spinRangeEnd = NOT_DEFINED;

	@Override
	public void fill(JsonObject jsonObject) {
		super.fill(jsonObject);

		if (jsonObject.has(CSPIN_RANGE_START))
			this.spinRangeStart = jsonObject.get(CSPIN_RANGE_START).getAsInt();

		if (jsonObject.has(CSPIN_RANGE_END))
			this.spinRangeEnd = jsonObject.get(CSPIN_RANGE_END).getAsInt();
	}

	@Override
	public void setStatus(ConstraintStatus status) {
		// A non-null status that is not a RangeConstraintStatus makes the cast throw
		// ClassCastException.
		if (status == null) {
			this.status = new RangeConstraintStatus();
			this.status.setType(getConstraintType());
		}else
			this.status = (RangeConstraintStatus) status;

		this.status.setName(getName());
	}

	@Override
	public ConstraintStatusType getConstraintType() {
		return null;
	}

	@Override
	public ConstraintStatus getStatus() {
		return status;
	}

	@Override
	public ApplyResult test(SpinGenerator spinGenerator) {
		boolean startOk = true;
		// With start 10 and end 20, a total of 15 gives ADD_TO_LIST and a total of 25 gives OK.
		// With neither bound set, every spin is inside the window.
		if (this.spinRangeStart != NOT_DEFINED)
			startOk =  spinGenerator.getTotalSpins() >= this.spinRangeStart;
		
		boolean endOk = true;
		if (this.spinRangeEnd != NOT_DEFINED)
			endOk = spinGenerator.getTotalSpins() <= this.spinRangeEnd;
		
		if (startOk && endOk)
			return ApplyResult.ADD_TO_LIST;

		return ApplyResult.OK;
	}

	@Override
	public ApplyResult apply(SpinGenerator spinGenerator, int remainingSpins) {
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
	public void lastSpin(SpinGenerator spinGenerator) {
	}
}
