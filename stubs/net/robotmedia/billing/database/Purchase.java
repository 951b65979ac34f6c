// Stand-in for the billing library's purchase record (net.robotmedia.billing; only fragments of
// the library are in the tree): the fields PurchaseDatabase stores.
package net.robotmedia.billing.database;

public class Purchase {
	public enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED
	}

	public final String id;
	public final String productId;
	public final PurchaseState purchaseState;
	public final long purchaseTime;
	public final String developerPayload;

	public Purchase(String id, String productId, PurchaseState purchaseState, long purchaseTime, String developerPayload) {
		this.id = id;
		this.productId = productId;
		this.purchaseState = purchaseState;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
