package com.garterio.webrtc2sip.util;

import org.json.JSONObject;

public class JSONUtil {

    /**
     * The value under key as text, or defaultValue when the key is missing or null.
     */
    public static String getString(JSONObject obj, String key, String defaultValue) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return defaultValue;
        }
        return obj.optString(key, defaultValue);
    }
}
