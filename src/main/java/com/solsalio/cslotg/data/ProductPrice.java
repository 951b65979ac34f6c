/*
 * Lombok data bean pairing a SKU with its price text.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@SuppressWarnings("JavadocReference")
@Data
public class ProductPrice
{
    String sku;
    String price;
}
