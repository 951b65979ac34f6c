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
        result.confirm();

        // Returning true marks the alert as handled, so the WebView shows no dialog of its own.
        // The other dialog callbacks do the same. Each answers its result, as no one will: the
        // page's script waits for it (an alert or before-unload is confirmed, a confirm or prompt
        // cancelled).
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {

        adView.logChromeActivity("Before unload [" + message + "]");
        result.confirm();

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {

        adView.logChromeActivity("Confirm [" + message + "]");
        result.cancel();

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {

        adView.logChromeActivity("Prompt [" + message + "]");
        result.cancel();

        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        adView.logChromeActivity("Console [" + consoleMessage.message() + "]");

        // Returning true marks the console message as handled.
        return true;
    }
}
