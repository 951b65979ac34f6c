// Stand-in for the GetJar rewards SDK (no registry serves it): the game's GetJar context. Its
// ResultReceiver is told of no purchase, since nobody pays here (only a test's own call may send
// it a PurchaseSucceededResponse).
package com.getjar.sdk;

public final class GetJarContext {
	final String appKey;

	GetJarContext(String appKey) {
		this.appKey = appKey;
	}
}
