/*
 * Data holder pairing a category id with an int array, accessors from Lombok.
 */
package com.solsalio.cslotg.gregtable.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class TierResult {
    private int categoryId;
    private int[] values;

}
