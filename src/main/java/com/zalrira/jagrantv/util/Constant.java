/*
 * Holds app-wide settings as static fields: server base URLs and relative endpoint paths, ad unit
 * IDs that start empty, the interstitial flag used by AdmobInterstitial, and nested preference key
 * names.
 */
package com.zalrira.jagrantv.util;

public class Constant {

    public static String BASE_URL = "https://appfeeds.newsportal.example/";
    public static String BASE_SIDE_MENU_IMAGE_URL = "https://images.newsportal.example/";
    public static String BASE_URL_FCM = "http://push.newsportal.example/";
    public static String FCM_REGISTERATION_TOEKN = "ZalriraNotificationSender/saveZalriraAndroidFCMDevice";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.zalrira.jagrantv&hl=en_IN&gl=US";
    /**
     * Ends with a question mark, so query parameters can be appended directly.
     */
    public static String VIDEO_FEEDS = "ZalriraApsFeeds/feed/apps/ver4.0/videos/zalriraJsonVideoFeedWOTBody.jsp?";
    /**
     * Package-private, so only classes in util can read or write it; AdmobInterstitial sets it
     * false just before its first show.
     */
    static boolean mInterstitialsShowntoUser = true;
    public static String Direct_320_50 = "";
    public static String Zero_Position_320_480 = "";
    public static String Detail_Top_300_250 = "";
    public static String Listing_Top_300x250 = "";
    public static String ALERT = "Alert";


    /**
     * Holds key names only; being static and abstract, its keys are read as Constant.AppPrefences
     * fields without an instance.
     */
    public abstract static class AppPrefences {
        public static String STATUS = "status";
        public static String LAST_TIME = "last_time";
        public static String LAST_TIME_RATE_APP = "last_time_rate_app";
        public static String RATE_THE_APP_STATUS = "rate_app_status";
    }
}
