// Stand-in for the HTML ad view SDK's JtAdView (com.valralor.view; only its helper classes are in
// the tree): a frame holding two web views, one showing the ad and one loading the next page.
// It draws nothing of its own.
package com.valralor.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class JtAdView extends FrameLayout {
	final WebView[] webViewArr = new WebView[2];
	int ACTIVE_WEBVIEW_INDEX = 0;
	int INACTIVE_WEBVIEW_INDEX = 1;
	private final String url;
	private final int widthSize;
	private final int heightSize;

	public JtAdView(Context context, String url, int width, int height) {
		super(context);
		this.url = url;
		this.widthSize = width;
		this.heightSize = height;
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
		for (int i = 0; i < webViewArr.length; i++) {
			WebView webView = new WebView(context);
			webView.setWebChromeClient(new LoggingChromeClient(this));
			webView.setVisibility(i == ACTIVE_WEBVIEW_INDEX ? View.VISIBLE : View.INVISIBLE);
			webViewArr[i] = webView;
			addView(webView, new FrameLayout.LayoutParams(width, height));
		}
	}

	/** Loads the ad's page into the active web view when the view is shown. */
	public void load() {
		post(new LoadUrlRunnable(this));
	}

	/** Loads the html into the inactive web view. */
	public void loadHtml(String html) {
		post(new LoadHtmlRunnable(this, html));
	}

	public void executeCallback(String argument) {
		post(new ExecuteCallbackRunnable(this, argument));
	}

	public void resize(boolean expand, int width, int height) {
		post(new ResizeRunnable(this, expand, width, height));
	}

	public void hide() {
		post(new HideRunnable(this));
	}

	void loadUrlIfVisible() {
		if (getVisibility() == View.VISIBLE && url != null) {
			webViewArr[ACTIVE_WEBVIEW_INDEX].loadUrl(url);
		}
	}

	void logChromeActivity(String message) {
		Log.d("JtAd", "Chrome: " + message);
	}

	int getWidthSize() {
		return widthSize;
	}

	int getHeightSize() {
		return heightSize;
	}

	void notifyExpand() {
		Log.d("JtAd", "expanded");
	}

	void notifyContract() {
		Log.d("JtAd", "contracted");
	}
}
