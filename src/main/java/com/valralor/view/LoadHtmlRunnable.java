package com.valralor.view;

// Runnable for loading the html into the ad view's inactive web view.
class LoadHtmlRunnable implements Runnable {

    final JtAdView adView;
    final String html;

    LoadHtmlRunnable(JtAdView adView, String html) {
        this.adView = adView;
        this.html = html;
    }

    @Override
    public void run() {
        // Loads into the inactive web view, so the ad on screen is untouched while this page
        // loads.
        adView.webViewArr[adView.INACTIVE_WEBVIEW_INDEX].loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
