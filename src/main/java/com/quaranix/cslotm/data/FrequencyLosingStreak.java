/*
 * Uses spinsSinceEvent as the length of the current run of zero-gain spins: each losing spin
 * extends it and any winning spin sets it back to 0. Once the run passes maximumEventsInARow the
 * spin is flagged ADD_TO_LIST, and at or above minimumEventsInARow it is flagged by chance.
 */
package com.quaranix.cslotm.data;

import com.quaranix.slots.engine.SpinGenerator;

/**
 * Frequency constraint that watches streaks of losing spins.
 */
public class FrequencyLosingStreak extends FrequencyStreak{

    @Override
    public ApplyResult test(SpinGenerator sg) {
        SpinResult result = sg.getResult();
        extraSpins = 0;
        happened = hasHappened(result);
        this.result = ApplyResult.OK; // At the beginning the result should be ok (nothing needed)
        if (happened) {
            status.addSpin();

            if (bmaximumEventsInARow() && status.spinsSinceEvent > maximumEventsInARow) {
                this.result = ApplyResult.ADD_TO_LIST;
            } else if (bminimumEventsInARow() && status.spinsSinceEvent >= minimumEventsInARow) {
                // Example: minimum 3, chance 40; on the third loss in a row a draw of 0 to 39
                // flags the spin, 40 to 99 does not.
                int nextRnd = Math.abs(sg.getEvaluator().getRandom().nextInt() % 100);
                if (nextRnd < chanceOutOf100) {
                    this.result = ApplyResult.ADD_TO_LIST;
                }
            }
        } else {
            status.spinsSinceEvent = 0;
        }
        return this.result;
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        return sr.getGains() == 0;
    }

    @Override
    public void lastSpin(SpinGenerator sg) {
        if (hasHappened(sg.getResult())) {
            status.addSpin();
        } else {
            status.spinsSinceEvent = 0;
        }
    }


}
