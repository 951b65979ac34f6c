// Stand-in for the GetJar rewards SDK (no registry serves it): the game's GetJar context. Its
// ResultReceiver is told of no purchase, since nobody pays here (only a test's own call,
// GetJarPage.deliverPurchaseForTest, sends it a PurchaseSucceededResponse).
package com.getjar.sdk;

import android.os.ResultReceiver;

public final class GetJarContext {
	final String appKey;
	final ResultReceiver receiver;

	GetJarContext(String appKey, ResultReceiver receiver) {
		this.appKey = appKey;
		this.receiver = receiver;
	}
}
