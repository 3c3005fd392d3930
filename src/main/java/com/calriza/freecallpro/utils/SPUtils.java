package com.calriza.freecallpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calriza.freecallpro.App;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtils {
    private static final String SP_NAME = "freecall_sp";
    private static SPUtils instance;

    private SPUtils() {
    }

    /** The file of the running App (Android keeps one instance a name). */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * "" when the key was never set.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
