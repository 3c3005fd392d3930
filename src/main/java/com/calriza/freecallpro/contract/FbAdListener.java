/*
 * No-op adapter for the Facebook interstitial listener: every callback body is empty, so a
 * subclass can override only the events it cares about and ignore the rest.
 */
package com.calriza.freecallpro.contract;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FbAdListener implements InterstitialAdListener {
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Extra empty method outside the InterstitialAdListener interface; it has no effect here.
     */
    public void onNothing() {
    }
}
