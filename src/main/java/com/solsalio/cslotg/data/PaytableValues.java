/*
 * Wraps a list of paytable entries in a Lombok data bean.
 */
package com.solsalio.cslotg.data;

import java.util.List;

import lombok.Data;

@SuppressWarnings("JavadocReference")
@Data
public class PaytableValues
{
    List<PaytableValue> paytablevalues;
}
