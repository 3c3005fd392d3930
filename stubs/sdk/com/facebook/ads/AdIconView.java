/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (no network): the icon
 * of a native ad; it stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
