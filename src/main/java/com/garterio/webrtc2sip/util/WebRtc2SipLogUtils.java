/*
 * Logs under one fixed tag; i writes only while debug is true, and d always writes.
 */
package com.garterio.webrtc2sip.util;

import android.util.Log;

public class WebRtc2SipLogUtils {

    //是否是debug版本
    private static boolean debug = true;

    private static final String TAG = "WEBRTC2SIP";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        if (debug) {
            Log.i(TAG, message);
        }
    }
}
