/*
 * Treats a spin as a big win when its gains reach four times the total bet, and hands the wild
 * symbol to the inherited frequency logic as the symbol whose weights are adjusted on respins.
 */
package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

/**
 * Frequency constraint for big wins: spins whose gains are at least 4x the
 * total bet.
 */
public class FrequencyBigWin extends FrequencyConstraint{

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
        return sc.getTable().getWildSymbol();
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        // Example: a total bet of 2 needs gains of 8 or more, and exactly 8 counts because of >=.
        return sr.getGains() >= sr.getTotalBet() * 4;
    }

    @Override
    public void lastSpin(SpinGenerator sg) {
        if (hasHappened(sg.getResult())) {
            status.spinsSinceEvent = 0;
        }
    }
}
