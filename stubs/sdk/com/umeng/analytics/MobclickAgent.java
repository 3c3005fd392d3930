/*
 * Stand-in for the Umeng analytics agent, which is not served here: screens report resume and
 * pause to it, and it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
