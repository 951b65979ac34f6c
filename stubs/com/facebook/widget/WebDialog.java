// Stand-in for the Facebook Android SDK 3.x (no registry serves it as a plain jar): the feed
// dialog. It draws nothing; show() posts the dialog's parameters to the signed-in user's feed
// through a "me/feed" Request and reports on the main looper: a Bundle with "post_id" on success,
// else a FacebookException (e.g. when nobody is signed in).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

public class WebDialog {
	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}

	private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		Request post = new Request(session, "me/feed", parameters, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (listener == null) {
					return;
				}
				Bundle values = new Bundle();
				if (response.getError() != null) {
					// An error comes with an empty Bundle here; the SDK passes null values with an
					// error.
					listener.onComplete(values, new FacebookException(response.getError().getErrorMessage()));
				} else {
					values.putString("post_id", response.getGraphObject().getInnerJSONObject().optString("id"));
					listener.onComplete(values, null);
				}
			}
		});
		new RequestAsyncTask(post).execute();
	}
}
