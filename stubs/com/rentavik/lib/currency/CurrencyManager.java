// Stand-in for the Rentavik ad SDK (no registry serves it): the virtual-currency service. No
// currency server is reached, so no balance update is ever reported to a listener.
package com.rentavik.lib.currency;

import android.util.Log;

public class CurrencyManager {
	public void removeAllCurrencyListeners() {
		Log.d("Rentavik", "currency listeners removed");
	}
}
