/*
 * Keeps a list of SKU prices, starting empty, with a lookup by SKU.
 */
package com.solsalio.cslotg.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@SuppressWarnings("JavadocReference")
@Data
public class ProductPrices
{
    List<ProductPrice> prices;

    public ProductPrices()
    {
        prices = new ArrayList<ProductPrice>();
    }

    /**
     * Linear scan that returns the first entry whose SKU equals the argument, or null when none
     * matches.
     */
    public ProductPrice getBySku(String sku)
    {
        for (ProductPrice p : prices)
        {
            if (p.getSku().equals(sku))
            {
                return p;
            }
        }

        return null;
    }
}
