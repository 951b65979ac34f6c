/*
 * Applies coin balance changes reported through ICurrencyListener. It adds the change to the
 * stored user money, saves it and animates the shown balance. Failed updates are ignored.
 */
package com.solsalio.cslotg.scene;

import com.rentavik.lib.currency.BalanceUpdateInfo;
import com.rentavik.lib.feature.currency.ICurrencyListener;

import java.util.Map;

import org.andengine.util.debug.Debug;

class BalanceListener implements ICurrencyListener
{
	
	final StoreScene scene;
	
	BalanceListener(StoreScene scene)
	{
		this.scene = scene;
	}
	
	
	@Override
	public void didUpdateBalance(Map<String, BalanceUpdateInfo> map) {
		
		if(map.containsKey("coins"))
		{
			BalanceUpdateInfo info = map.get("coins");
			int val = info.getChange();
			// A zero change leaves storage alone. Example: with a balance of 100 and a change of
			// 35, animateBalance(100, 35) runs after the 35 is added and saved.
			if(val != 0)
			{
				Debug.e("add coins from rentavik: " + val);
				float initial = scene.storage.getUserMoney();
				scene.storage.addUserMoney(val);
				
				scene.storage.saveUser();
				
				BaseScene.sharedInstance.animateBalance(initial, val);
				
				// After the first nonzero change, every currency listener is removed from the
				// manager, this one included. Later updates then reach none of them.
				scene.currencyManager.removeAllCurrencyListeners();
			}
		}
	}

	@Override
	public void didFailToUpdateBalance(Map<String, BalanceUpdateInfo> map) {
		
	}
	
}
