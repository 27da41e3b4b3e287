/*
 * Holds the app-wide constants the bridge classes read: SDK ids and keys, the channel and
 * environment, activity request and result codes, payment status strings, share package names,
 * event keys and image sizes. ENV and channel are fixed when the class is initialized, so
 * switching build target means editing these lines.
 */
package org.cocos2dx.javascript;

public class Common {
    public enum ENV_MODE
    {
        PRODUCTION,
        DEVELOPMENT,
    }

    /**
     * A final enum constant, so any check against ENV_MODE.DEVELOPMENT is always false unless this
     * value changes.
     */
    public static final ENV_MODE ENV = ENV_MODE.PRODUCTION;

    public static int CHANNEL_SWEET_RUMMY = 1;
    public static int CHANNEL_SWEET_PLUS_RUMMY = 2;
    public static int CHANNEL_MASALA_RUMMY = 3;
    public static int CHANNEL_SWEET_RUMMY_WEB = 4;
    /**
     * Final, but copied from a non-final static field, so it is not a compile-time constant. It
     * gets the value 3 when the class initializes, and later changes to CHANNEL_MASALA_RUMMY do
     * not affect it.
     */
    public static final int channel = CHANNEL_MASALA_RUMMY;

    public static String FRESH_CHAT_APP_ID = "YOUR_FRESHCHAT_APP_ID";
    public static String FRESH_CHAT_DOMAIN = "msdk.freshchat.com";
    public static String FRESH_CHAT_APP_KEY = "YOUR_FRESHCHAT_APP_KEY";

    public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static String UMENG_CHANNEL = "channel_UMeng";
    /**
     * In milliseconds, 30_000 is 30 seconds.
     */
    public static int UMENG_SESSION_INTERVAL = 30_000;
    public static String UMENG_EXCEPTION = "UMengException";

    public static String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static final String KOCHAVA_APP_ID = "YOUR_KOCHAVA_APP_ID";

    public static String EMAIL_TIP = "Please select an email app";

    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA = 101;

    public static final int RESULT_ALBUM_CROP_PATH = 102;

    public static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;

    /**
     * Payment results are passed as numeric strings, not ints: "0" cancelled, "1" failed, "2"
     * retry, "3" success.
     */
    public static final String PAY_SUCCESS = "3";
    public static final String PAY_FAILED = "1";
    public static final String PAY_RETRY = "2";
    public static final String PAY_CANCELLED = "0";

    public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_NAME_WHATS_APP = "com.whatsapp";

    public static final String BACK_2_SWEET_RUMMY = "back2SweetRummy";
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_VALUE = "eventValue";
    public static final String EVENT_ID = "eventId";
    public static final String STAGE_PROD = "PROD";
    public static final String STAGE_TEST = "TEST";

    /**
     * Given as a percentage on a 0–100 scale. The crop size is 128 by 128 pixels.
     */
    public static final int IMAGE_QUALITY = 80;
    public static final int CROP_WIDTH = 128;
    public static final int CROP_HEIGHT = 128;

    public Common() {
    }
}
