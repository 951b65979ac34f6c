/*
 * Counts a spin as the event whenever it triggers any minigame, and names the minigame symbol for
 * the weight adjustments made by the inherited respin logic.
 */
package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

public class FrequencyMinigame extends FrequencyConstraint{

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
        return sc.getTable().getMiniGameSymbol();
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        return sr.getMinigame() != SpinResult.NO_MINIGAME;
    }

    @Override
    public void lastSpin(SpinGenerator sg) {
        // A minigame on the final spin restarts the gap count, as apply does after a forced event.
        if (hasHappened(sg.getResult())) {
            status.spinsSinceEvent = 0;
        }
    }
}
