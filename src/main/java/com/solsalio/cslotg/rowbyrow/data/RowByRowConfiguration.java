/*
 * Holds the step range, per-entry probabilities, a win range and a table of step arrays; sortSteps
 * orders each inner array ascending.
 */
package com.solsalio.cslotg.rowbyrow.data;

import java.util.Arrays;

import lombok.Data;

@Data
public class RowByRowConfiguration {
    private int minSteps;
    private int maxSteps;
    private float[] probability;
    private int[][] stepValues;
    private float winRange;

    public void sortSteps() {
        // Sorts each inner array on its own; the order of the outer rows is kept, and a null inner
        // array would throw.
        for (int i = 0; i < stepValues.length; i++) {
            Arrays.sort(stepValues[i]);
        }
    }
}
