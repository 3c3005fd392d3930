package com.calriza.easeandroid.utils;

import android.view.View;
import android.view.ViewGroup;

public class FindViewUtils {

    /**
     * Returns the first view under root (root included, depth first) that is an instance of
     * clazz, or null.
     */
    public static View getTargetView(View root, Class<?> clazz) {
        if (root == null || clazz.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = getTargetView(group.getChildAt(i), clazz);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
