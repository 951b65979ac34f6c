/*
 * Declares the tracker operations: naming the current screen, tracking events, screens and indexed
 * error codes with string parameter maps, sending raw parameter maps, flushing, and reporting
 * whether the tracker is active and enabled.
 */
package com.d.tracking;

import java.util.Map;

/**
 * The tracker interface
 */
public interface ITracker {

    /**
     * Sets the current screen name.
     *
     * @param screenName The screen name.
     */
    void setScreenName(String screenName);

    void trackEvent(final String category, final Map<String, String> customParams);

    void trackScreen(final String screenName);

    /**
     * The error code is an Integer, so callers can pass null.
     */
    void trackIndexed(final Integer errorCode, final Map<String, String> additionalParams);

    void sendParams(final Map<String, String> params);

    void flush();

    boolean isActive();

    boolean isEnabled();
}
