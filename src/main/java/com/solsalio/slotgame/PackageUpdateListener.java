/*
 * Three-phase callbacks like HotUpdateListener's, but the sender passed is a ProductPriceLoader.
 */
package com.solsalio.slotgame;

import com.solsalio.cslotg.billing.ProductPriceLoader;

public interface PackageUpdateListener {

    void onDownloaded(ProductPriceLoader sender);
    void onInstalled(ProductPriceLoader sender);
    void onFailed(ProductPriceLoader sender, String message);

}
