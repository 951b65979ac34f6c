/*
 * Data holder of a float probability and a list of TierResult entries, accessors from Lombok.
 */
package com.solsalio.cslotg.gregtable.data;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class Tier {
    private float probability;
    private List<TierResult> results;
}
