/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (no network): the ad-
 * choices mark of a native ad; it shows the word "Ad".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout adLayout) {
        super(context);
        setText("Ad");
    }
}
