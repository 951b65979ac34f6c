/*
 * Counts a spin as the event when its win comes from scatters, using the scatter symbol for respin
 * weight adjustments.
 */
package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

/**
 * The inherited lastSpin does nothing, so for this constraint only apply resets spinsSinceEvent.
 */
public class FrequencyScatters extends FrequencyConstraint {

    @Override
    public ConstraintStatusType getConstraintType() {
        return ConstraintStatusType.FREQUENCY;
    }

    @Override
    public ApplyResult test(SpinGenerator sg) {
        return super.test(sg);
    }

    @Override
    public int getRelevantSymbol(SpinCalculator sc) {
        return sc.getTable().getScatterSymbol();
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        return sr.isWinFromScatter();
    }
}
