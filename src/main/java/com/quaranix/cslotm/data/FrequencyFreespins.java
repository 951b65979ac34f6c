package com.quaranix.cslotm.data;

import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

/**
 * Frequency constraint for free spins. During a free spins round, spins that
 * would give more free spins or a minigame are respun, and if the round has
 * no win so far its last spin is respun until it wins.
 */
public class FrequencyFreespins extends  FrequencyConstraint {

    /**
     * Set by test() when the base decides to add an event. The next apply() consumes it.
     */
    boolean forceFreeSpin = false;
    boolean atLeastOneWin = false;

    @Override
    public ConstraintStatusType getConstraintType() {
        return ConstraintStatusType.FREQUENCY;
    }

    @Override
    public ApplyResult test(SpinGenerator sg) {
        // Stored in the shared result field so that forceFreeSpin follows the same decision.
        result = super.test(sg);
        if (result == ApplyResult.ADD_TO_LIST) {
            forceFreeSpin = true;
        }
        return result;
    }

    void winningSpin(SpinGenerator sg) {
        if (sg.getResult().getGains() > 0.0f) {
            atLeastOneWin = true;
        }
    }

    @Override
    public ApplyResult apply(SpinGenerator sg, int remainingSpins) {
        ApplyResult result = ApplyResult.OK;

        // The first apply() after the decision triggers free spins through the base apply() and
        // starts a new round with no win recorded.
        if (forceFreeSpin) {
            forceFreeSpin = false;
            atLeastOneWin = false;

            // Basic operation add this record for apply
            super.apply(sg, remainingSpins);
        } else {
            // At zero remaining spins, OK is returned and nothing changes.
            if (remainingSpins > 0) {
                SpinResult spin = sg.getResult();

                extraSpins = 0;
                boolean invalid = isInvalidFreeSpinResult(spin);
                // Respins any spin that would give more free spins or start a minigame.
                while (invalid && tryAgain(extraSpins)) {
                    extraSpins++;
                    sg.spin();
                    spin = sg.getResult();
                    invalid = isInvalidFreeSpinResult(spin);
                }
                winningSpin(sg);

                // On the last spin of a round without a win, it respins until one wins. Each new
                // spin is filtered again, and both loops stop when tryAgain() refuses.
                if (remainingSpins == 1) {
                    // We need a winning spin to be added
                    if (!atLeastOneWin) {
                        int cont = 0;
                        while (spin.getGains() == 0 && tryAgain(cont)) {
                            cont++;
                            sg.spin();
                            spin = sg.getResult();

                            invalid = isInvalidFreeSpinResult(spin);

                            extraSpins = 0;
                            while (invalid && tryAgain(extraSpins)) {
                                extraSpins++;
                                sg.spin();
                                spin = sg.getResult();
                                invalid = isInvalidFreeSpinResult(spin);
                            }
                        }
                    }
                    debugInfo(status.spinsSinceEvent, false, extraSpins);

                    // Only the end of the round resets the gap counter.
                    status.spinsSinceEvent = 0;
                    result = ApplyResult.REMOVE_FOR_LIST; // The free spins round is done.
                }
            }
        }
        return result;
    }

    @Override
    public int getRelevantSymbol(SpinCalculator sc) {
        return sc.getTable().getFreespinSymbol();
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        return sr.getFreeSpins() > 0;
    }

    /**
     * Controls if we get an extra freespins and or comes in a minigame.
     */
    private boolean isInvalidFreeSpinResult(SpinResult spin) {
        // -1 marks "no minigame", as in FrequencyMinigame.
        return  spin.getFreeSpins() > 0 || spin.getMinigame() != SpinResult.NO_MINIGAME;
    }
}
