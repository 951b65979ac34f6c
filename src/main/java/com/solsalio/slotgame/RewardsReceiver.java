/*
 * Takes GetJar purchase results and adds the coins of the bought product to the player's balance.
 */
package com.solsalio.slotgame;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.solsalio.cslotg.data.Product;
import com.solsalio.cslotg.scene.BaseScene;

import org.andengine.util.debug.Debug;

public class RewardsReceiver extends ResultReceiver {
  final SMApplication application;
  
  public RewardsReceiver(SMApplication app, Handler handler) {
    super(handler);
    application = app;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    // Each entry in the bundle is checked. A successful purchase response adds its product's total
    // coins, saves the user and refreshes the coin text on screen. Any other entry only logs the
    // result code.
    for(String key : resultData.keySet()) {
      Object object = resultData.get(key);
      if(object instanceof PurchaseSucceededResponse) {
        PurchaseSucceededResponse pubObject = (PurchaseSucceededResponse) object;
        String bundle = pubObject.getProductId();
      
        // A product id with no matching store entry is ignored and adds nothing.
        Product p = application.storage.getStoreData().getByBundle(bundle);
        if (p != null) {
          application.storage.addUserMoney(p.getTotalCoins());
          application.storage.saveUser();
          BaseScene.sharedInstance.getCoinsText().setText(String.valueOf(application.formatMoney(application.storage.getUserMoney())));
        }
        
      } else {
        Debug.e("GetJar purchase failed: " + resultCode);
      }
    }
  }
}
