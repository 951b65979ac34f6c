/*
 * Receives an intent and, when its data URI has the "app" scheme, stores that URI on the
 * application as pending and finishes with RESULT_OK; every other case just finishes the activity.
 */
package com.solsalio.slotgame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DummyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SMApplication app = (SMApplication) getApplication();		
		if (getIntent() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme.equals("app")) {
					// hand the "app:" link over to the application and close
					app.setPendingUri(uri);
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				} else
					finish();
			} else
				finish();
		} else
			finish();
	}

}
