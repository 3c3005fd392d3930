/*
 * Each overload ends in toast, which posts a Runnable so the Toast is built with the App context
 * on the main looper. show uses the long duration and shortShow the short one.
 */
package com.calriza.freecallpro.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calriza.freecallpro.App;

/**
 * Shows a toast from any thread (it is posted to the main thread).
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posting works even from threads that have
     * no looper.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(App.getInstance().getString(resId));
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void shortShow(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    private static void toast(final String msg, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), msg, duration).show();
            }
        });
    }
}
