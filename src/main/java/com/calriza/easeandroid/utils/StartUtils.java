package com.calriza.easeandroid.utils;

import android.content.Context;
import android.content.Intent;

public class StartUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
