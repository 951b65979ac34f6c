// Stand-in for the GCM client library gcm.jar (no registry serves it), under the obfuscated
// callback names the game overrides: a(onRecoverableError), b(onError), c(onRegistered),
// d(onUnregistered), onMessage. onHandleIntent reads the GCM intents a GCM server would send
// (nothing here sends any; a test may deliver one): REGISTRATION with "registration_id" keeps the
// id and calls c; with "unregistered" drops the id, calls d with the old id (the on-server flag
// is still readable there) and then drops the flag; with "error"
// calls a for SERVICE_NOT_AVAILABLE, else b. RECEIVE calls onMessage. (Actions are
// com.google.android.c2dm.intent.REGISTRATION and com.google.android.c2dm.intent.RECEIVE.)
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + Arrays.toString(senderIds));
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.keepRegistrationId(this, registrationId);
				c(this, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String old = GCMRegistrar.f(this);
				GCMRegistrar.dropRegistrationId(this);
				d(this, old);
				GCMRegistrar.dropOnServer(this);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				// No request is pending, so there is nothing to retry whatever a() answers.
				Log.i(GCMRegistrar.TAG, "recoverable error " + error + ", retry wanted: " + a(this, error));
			} else if (error != null) {
				b(this, error);
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		} else {
			Log.w(GCMRegistrar.TAG, "ignored intent " + action);
		}
	}

	/** onMessage: a push message arrived. */
	protected abstract void onMessage(Context context, Intent intent);

	/** onError: registration failed for good. */
	protected abstract void b(Context context, String errorId);

	/** onRecoverableError: answers whether registration should be retried. */
	protected boolean a(Context context, String errorId) {
		return true;
	}

	/** onRegistered: a registration id was received and kept. */
	protected abstract void c(Context context, String registrationId);

	/** onUnregistered: the kept id was dropped. */
	protected abstract void d(Context context, String registrationId);
}
