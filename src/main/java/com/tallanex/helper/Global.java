/*
 * Process-wide mutable settings: log tag, ad switch and channel number, read by SDKHelper.
 */
package com.tallanex.helper;

public class Global {
    public static String TAG = "gp_sdk_helper";

    public static boolean enableAd = true;

    public static int channelId = 1;
}
