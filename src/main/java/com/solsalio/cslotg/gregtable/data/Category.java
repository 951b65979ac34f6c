/*
 * Plain data holder for an int id with int min and max values, accessors from Lombok.
 */
package com.solsalio.cslotg.gregtable.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class Category {
    private int id;
    private int min;
    private int max;
}
