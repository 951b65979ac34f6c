/*
 * Holds app-wide constants and mutable static settings: preference IDs, popup and scene codes,
 * screen and resolution sizes, sound identifiers and notification service settings. Static fields
 * with no initializer start as null or zero and need assigning before use, and the non-final
 * fields act as shared global state.
 */
package com.solsalio.cslotg.data;

public class StaticInfo
{
    public static final String MISC_DATA_PREF_ID = "2";
    public static final String USER_DATA_PREF_ID = "0";
    public static final String TABLE_SPINS_PREF_ID = "5";

    public static final float ITEM_HIGHLIGHT_TIMEOUT = 1;
    public static final int ITEM_SIZE_ON_REEL = 5;

    /**
     * Popup type codes are distinct ints from 0 to 8.
     */
    public static final int POPUP_AWARD = 0;
    public static final int POPUP_LEVEL_UP = 1;
    public static final int POPUP_YES_NO = 2;
    public static final int POPUP_SETTINGS = 3;
    public static final int POPUP_EMPTY = 4;
    public static final int POPUP_INFO = 5;
    public static final int POPUP_TABLE_UNLOCK = 6;
    public static final int POPUP_MESSAGE = 7;
    public static final int POPUP_CLICKTOCLOSE = 8;

    /**
     * Computed in int arithmetic as 86,400,000 milliseconds, one day, which fits in an int before
     * widening to long.
     */
    public static final long PERIODIC_COINS_INTERVAL = 24 * 60 * 60 * 1000;

    public static String ANDROID_CODE_VERSION;
    public static String ANDROID_PHONE_ID;
    public static String FACEBOOK_USER_FIRSTNAME;
    public static String FACEBOOK_FANPAGE_URL = "https://www.facebook.com/ExampleFanPage?fref=ts";
    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

    public static float CAMERA_WIDTH = 1196;
    public static float CAMERA_HEIGHT = 720;
    /**
     * Copied once at class initialization, so these start at 1196 by 720 and do not follow later
     * changes to the camera size.
     */
    public static float MAIN_DEVICE_WIDTH = CAMERA_WIDTH;
    public static float MAIN_DEVICE_HEIGHT = CAMERA_HEIGHT;
    /**
     * Left without an initializer, so they stay 0 until assigned.
     */
    public static float RATIO_WIDTH;
    public static float RATIO_HEIGHT;

    public static ResolutionMode RESOLUTION = ResolutionMode.HD;
    public static int TOPBAR_FONT_SIZE_HD = 38;
    public static int TOPBAR_FONT_SIZE_SD = 22;

    /**
     * Sound IDs are String.hashCode values of the asset paths, so the same path string always
     * gives the same ID.
     */
    public static final int SOUND_BUTTON_CLICK = "global/button_click".hashCode();
    public static final int SOUND_VARIABLE_UP = "global/variable_up".hashCode();
    public static final int SOUND_VARIABLE_DOWN = "global/variable_down".hashCode();
    public static final int SOUND_BUY_MONEY = "global/buy_money".hashCode();
    public static final int SOUND_PAYTABLE = "global/pay_table".hashCode();
    public static final int MUSIC_GAME_MENU = "lobby/theme.ogg".hashCode();
    public static final String CASINO_SETTINGS_FILENAME = "settings";
    public static final String CASINO_SETTINGS_MUSIC = "music_settings";
    public static final String CASINO_SETTINGS_SOUNDS = "sounds_settings";
    public static final String SHARE_DATA_PREF_ID = "4";
    public static final String STORAGE_DATA_PREF_ID = "3";
    public static final String CHECK_DATA_PREF_ID = "1";
    public static String SENDER_ID = "YOUR_SENDER_ID";
    public static String SERVER_URL = "http://api.notifications.example";
    public static String NOTIFICATIONS_LOGIN = "YOUR_NOTIFICATIONS_LOGIN"; //Notifications
    public static String NOTIFICATIONS_PASS = "YOUR_NOTIFICATIONS_PASSWORD"; //Notifications

    public static Resolution ASSETS_RESOLUTION;

    public enum SceneType
    {
        SPLASH, MAIN, GAME, STORE, PAYTABLE, SCRATCH_MINIGAME, BRANDED_MINIGAME, SETTINGS, INFO, TRANSITION, DIALOG
    }

    public enum ResolutionMode
    {
        /**
         * Each mode pairs a lowercase tag with a ratio: 1 for HD and 0.5 for SD.
         */
        HD("hd", 1), SD("sd", 0.5f);
        public String tag;
        public float ratio;

        ResolutionMode(String tag, float ratio)
        {
            this.tag = tag;
            this.ratio = ratio;
        }
    }

    public enum PurchaseOptions
    {
        SMALL, MEDIUM, LARGE, XLARGE;
    }

    public enum Resolution
    {
        LOW, MEDIUM, HIGH
    }
}
