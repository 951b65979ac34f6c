/*
 * Holds a store's jar data, promotion and product list, with Lombok accessors, and finds products
 * by bundle.
 */
package com.solsalio.cslotg.data;

import java.util.List;

import lombok.Data;

@Data
public class StoreData {
    GetJarData getJarData;
    Promotion promotion;
    List<Product> products;

    /**
     * Linear scan returning the first product whose bundle equals the argument, or null if none
     * matches.
     */
    public Product getByBundle(String bundle) {
        for (Product product : products) {
            if (product.getBundle().equals(bundle)) return product;
        }
        return null;
    }
}
