/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (no network): the ad events;
 * the stand-in ads call them on the main looper.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
