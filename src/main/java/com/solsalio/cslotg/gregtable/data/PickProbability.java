/*
 * Data holder pairing a category id with an array of float values, accessors from Lombok.
 */
package com.solsalio.cslotg.gregtable.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class PickProbability {
    private int categoryId;
    private float[] values;
}
