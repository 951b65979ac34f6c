/*
 * Carries a notification's type, title, message and URI in public fields set once by the
 * constructor; Types lists three kinds.
 */
package com.solsalio.cslotg.data;

public class NotificationData
{
    public String mType;
    public String mTitle;
    public String mMessage;
    public String mUri;

    public NotificationData(String type, String title, String message, String uri)
    {
        this.mType = type;
        this.mTitle = title;
        this.mMessage = message;
        this.mUri = uri;
    }

    public enum Types
    {
        AD, CONTENT, UPDATE
    }
}
