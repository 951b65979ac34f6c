/*
 * Holds the rows of a row-by-row game. Lombok's @Data generates the accessors, and sortSteps hands
 * the sorting to each Row.
 */
package com.solsalio.cslotg.rowbyrow.data;

import lombok.Data;

@Data
public class RowByRowSteps {
    private Row[] steps;

    /**
     * Sorts each row's values in place; every entry in steps must be non-null.
     */
    public void sortSteps() {
        for (int i = 0; i < steps.length; i++) {
            steps[i].sortSteps();
        }
    }
}
