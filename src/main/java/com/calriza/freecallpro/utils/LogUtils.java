package com.calriza.freecallpro.utils;

import android.util.Log;

/**
 * Logging under one tag, or under the tag the caller gives.
 */
public class LogUtils {
    private static final String TAG = "FreeCallPro";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
