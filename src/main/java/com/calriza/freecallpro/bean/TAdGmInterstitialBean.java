/*
 * Carries one Google Mobile Ads InterstitialAd inside the AdBean type. The field is null until
 * setInterstitialAd stores the loaded ad.
 */
package com.calriza.freecallpro.bean;

import com.calriza.freecallpro.base.AdBean;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A loaded AdMob interstitial.
 */
public class TAdGmInterstitialBean extends AdBean {
    private InterstitialAd interstitialAd;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
