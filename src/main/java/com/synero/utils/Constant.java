package com.synero.utils;

public class Constant {

    // The last category search, spaces as %20, read by FragmentSearchCategories.
    public static String search_item = "";

    public static boolean isNativeAd = true;
    // A native ad slot follows every nativeAdShow categories; must be non-zero.
    public static int nativeAdShow = 4;
    public static String nativeAdType = "Admob";
    public static String nativeAdID = "";
    public static String interstitialAdType = "Admob";

    public static boolean isSubscriptionEnabled = true;
    // Raised after a profile edit, so that FragmentProfile redraws its header on resume.
    public static boolean isUpdate = false;

    /**
     * A request code for checkPerAudio, so that this permission result can be told apart from
     * others.
     */
    public static final int REQ_AUDIO_DOWNLOAD_PAGE = 102;
}
