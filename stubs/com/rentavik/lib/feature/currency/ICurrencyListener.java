// Stand-in for the Rentavik ad SDK (no registry serves it): told of balance updates, keyed by
// currency name.
package com.rentavik.lib.feature.currency;

import com.rentavik.lib.currency.BalanceUpdateInfo;

import java.util.Map;

public interface ICurrencyListener {
	void didUpdateBalance(Map<String, BalanceUpdateInfo> updates);

	void didFailToUpdateBalance(Map<String, BalanceUpdateInfo> updates);
}
