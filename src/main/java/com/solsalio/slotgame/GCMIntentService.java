/*
 * Receives Google Cloud Messaging callbacks and reports each error or lifecycle event through
 * Utils.displayMessage. It passes registration IDs to Connections to register or unregister, and
 * turns received messages into notifications. A message is shown only when its action is the GCM
 * receive action and the application's storage has notifications enabled. Its "message" extra is
 * then parsed as JSON into NotificationData.
 */
package com.solsalio.slotgame;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.solsalio.cslotg.data.Connections;
import com.solsalio.cslotg.data.NotificationData;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;

import org.andengine.util.debug.Debug;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		// The sender ID given to the base class selects which GCM sender this service accepts
		// messages for.
		super(StaticInfo.SENDER_ID);		
	}

	@Override
	protected void onError(Context context, String errorId) {
		Utils.displayMessage(context, "GCM Error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Utils.displayMessage(context, "GCM recoverable error: " + errorId);
		// Returns the base class result, which tells the library whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		SMApplication app = (SMApplication) getApplication();
		Utils.displayMessage(context, "Message received");
		// We only display a notification
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()) && app.storage.isNotifications()) {
			String message = intent.getStringExtra("message");
			NotificationData data = parseNotification(message);
			if (data != null) Utils.displayNotification(context, data);
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Utils.displayMessage(context, "GCM registered");
		Connections.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Utils.displayMessage(context, "GCM Unregistered");
		// Connections.unregister runs only when isRegisteredOnServer returns true; otherwise the
		// callback is just logged.
		if (GCMRegistrar.isRegisteredOnServer(context))
			Connections.unregister(context, registrationId);
		else
			Debug.d("GCMIntentService", "Ignoring unregister callback");
	}

	/**
	 * Expects a JSON object with "type", "title", "message" and "uri" keys. A null input returns
	 * null. Malformed JSON or any missing key throws JSONException from the constructor or get(),
	 * which also returns null, so onMessage shows no notification.
	 */
	private NotificationData parseNotification(String message) {
		NotificationData result = null;
		if (message != null) {
			try {
				JSONObject root = new JSONObject(message);
				String type = root.get("type").toString();
				String title = root.get("title").toString();
				String message_body = root.get("message").toString();
				String url = root.get("uri").toString();
				result = new NotificationData(type, title, message_body, url);
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}

		return result;
	}
}
