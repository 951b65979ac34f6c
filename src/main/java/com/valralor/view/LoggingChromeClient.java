package com.valralor.view;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Sends the web view's JavaScript dialogs and console output to the ad view's log.
 */
class LoggingChromeClient extends WebChromeClient {

    final JtAdView adView;

    LoggingChromeClient(JtAdView jtAdView) {
        this.adView = jtAdView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {

        adView.logChromeActivity("Alert [" + message + "]");

        // Returning true marks the alert as handled, so the WebView shows no dialog of its own.
        // The other dialog callbacks do the same.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {

        adView.logChromeActivity("Before unload [" + message + "]");

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {

        adView.logChromeActivity("Confirm [" + message + "]");

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {

        adView.logChromeActivity("Prompt [" + message + "]");

        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        adView.logChromeActivity("Console [" + consoleMessage.message() + "]");

        // Returning true marks the console message as handled.
        return true;
    }
}
