/*
 * Runnable that calls the page's executeCallback JavaScript function in the ad view's active web
 * view with one string argument.
 */
package com.valralor.view;

import android.util.Log;

class ExecuteCallbackRunnable implements Runnable {

    final JtAdView adView;
    final String argument;

    ExecuteCallbackRunnable(JtAdView adView, String argument) {
        this.adView = adView;
        this.argument = argument;
    }

    @Override
    public void run() {
        Log.d("JtAd", "JtAdView/Runnable::run (" + argument + ")");
        // Escape the argument so it stays inside the single-quoted JS string
        String escaped = argument == null ? null : argument.replace("\\", "\\\\").replace("'", "\\'");
        // A null argument turns into the quoted string 'null', and it's is sent as 'it\'s'.
        adView.webViewArr[adView.ACTIVE_WEBVIEW_INDEX].loadUrl("javascript:executeCallback('" + escaped + "');");
    }
}
