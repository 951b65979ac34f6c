// Stand-in for the GCM client library gcm.jar (no registry serves it), with the callbacks the
// game overrides: onRecoverableError, onError, onRegistered, onUnregistered, onMessage.
// onHandleIntent reads the GCM intents a GCM server would send (nothing here sends any; a test
// may deliver one): REGISTRATION with "registration_id" keeps the id and calls onRegistered; with
// "unregistered" drops the id, calls onUnregistered with the old id (the on-server flag is still
// readable there) and then drops the flag; with "error" calls onRecoverableError for
// SERVICE_NOT_AVAILABLE, else onError. RECEIVE calls onMessage. (Actions are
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
				onRegistered(this, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String old = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.dropRegistrationId(this);
				onUnregistered(this, old);
				GCMRegistrar.dropOnServer(this);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				// No request is pending, so there is nothing to retry, whatever the answer.
				Log.i(GCMRegistrar.TAG, "recoverable error " + error + ", retry wanted: " + onRecoverableError(this, error));
			} else if (error != null) {
				onError(this, error);
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			// Every RECEIVE intent goes to onMessage here, while gcm.jar first sends one whose
			// message_type is deleted_messages to onDeletedMessages, which this stub lacks.
			onMessage(this, intent);
		} else {
			Log.w(GCMRegistrar.TAG, "ignored intent " + action);
		}
	}

	/** A push message arrived. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Registration failed for good. */
	protected abstract void onError(Context context, String errorId);

	/** Answers whether registration should be retried. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** A registration id was received and kept. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The kept id was dropped. */
	protected abstract void onUnregistered(Context context, String registrationId);
}
