/*
 * Holds one row's probability, element and fail counts, plus step values that sortSteps orders
 * ascending in place.
 */
package com.solsalio.cslotg.rowbyrow.data;

import java.util.Arrays;

import lombok.Data;

@Data
public class Row {
    float probability;
    int elements;
    int fails;
    private int[] values;

    public void sortSteps() {
        Arrays.sort(values);
    }
}
