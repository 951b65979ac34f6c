/*
 * One paytable entry of four row values, with Lombok accessors and equality comparing all four
 * rows.
 */
package com.solsalio.cslotg.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@SuppressWarnings({"JavadocReference"})
@Getter
@Setter
@EqualsAndHashCode
public class PaytableValue
{
    private int row1;
    private int row2;
    private int row3;
    private int row4;
}
