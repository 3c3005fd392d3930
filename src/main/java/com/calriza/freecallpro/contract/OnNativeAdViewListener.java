/*
 * Single-method callback that hands a View to its implementer.
 */
package com.calriza.freecallpro.contract;

import android.view.View;

public interface OnNativeAdViewListener {
    void onInsetAdView(View view);
}
