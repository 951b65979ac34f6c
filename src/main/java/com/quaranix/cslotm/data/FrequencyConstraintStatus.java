/*
 * Holds the counters a frequency constraint keeps between spins, restored from JSON through fill.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonObject;

import lombok.Data;

/**
 * Frequency particular class status
 */
@Data
public class FrequencyConstraintStatus extends ConstraintStatus{

    public int spinsSinceEvent;
    public int totalSpins;
    public int numOfOccurrences;

    public FrequencyConstraintStatus() {
        resetAll();
    }

    public void addSpin() {
        spinsSinceEvent++;
        totalSpins++;
    }

    /**
     * Ends a spin period without clearing spinsSinceEvent, so the gap since the last event carries
     * over into the next period.
     */
    public void resetAll() {
        totalSpins = 0;
        numOfOccurrences = 0;
    }

    @Override
    public void fill(JsonObject obj) {
        super.fill(obj);
        spinsSinceEvent = obj.get("spinsSinceEvent").getAsInt();
        totalSpins = obj.get("totalSpins").getAsInt();
        numOfOccurrences = obj.get("numOfOccurrences").getAsInt();
    }
}
