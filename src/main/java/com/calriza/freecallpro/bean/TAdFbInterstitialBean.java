/*
 * Wraps one Facebook InterstitialAd so it can be passed around as an AdBean. getInterstitialAd
 * returns null until the setter has stored an ad.
 */
package com.calriza.freecallpro.bean;

import com.calriza.freecallpro.base.AdBean;
import com.facebook.ads.InterstitialAd;

/**
 * A loaded Facebook interstitial.
 */
public class TAdFbInterstitialBean extends AdBean {
    private InterstitialAd interstitialAd;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
