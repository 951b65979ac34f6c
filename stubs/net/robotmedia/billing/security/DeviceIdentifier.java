// Stand-in for the billing library's device identifier (net.robotmedia.billing; only fragments of
// the library are in the tree): a random id made on first use and kept in preferences.
package net.robotmedia.billing.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifier {
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("billing_device", Context.MODE_PRIVATE);
		String id = preferences.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", id).commit();
		}
		return id;
	}
}
