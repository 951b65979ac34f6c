// Stand-in for the Rentavik ad SDK (no registry serves it): a change of one currency's balance.
// The stand-in never reports one; a test may build one.
package com.rentavik.lib.currency;

public final class BalanceUpdateInfo {
	private final int change;

	public BalanceUpdateInfo(int change) {
		this.change = change;
	}

	public int getChange() {
		return change;
	}
}
