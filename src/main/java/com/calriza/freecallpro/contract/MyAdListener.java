/*
 * Funnels events from two ad SDKs into one set of overridable callbacks. init builds a Google
 * AdListener and a Facebook InterstitialAdListener. Their click, close and load-failure events
 * forward to this object's onAdClicked, onAdClosed and onAdFailedLoad, which do nothing until a
 * subclass overrides them. Callers subclass this class and pass getGmAdListener or getFbAdListener
 * to the matching SDK. The adBean field is read when a click happens, not when the listeners are
 * built, so setAdBean can be called or changed after construction.
 */
package com.calriza.freecallpro.contract;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.calriza.freecallpro.base.AdBean;

public class MyAdListener {
    private AdListener gmAdListener;
    private InterstitialAdListener fbAdListener;
    private AdBean adBean;

    public MyAdListener() {
        init();
    }

    private void init() {
        gmAdListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Passes the adBean field as it is at click time; it is null if setAdBean was
                // never called.
                MyAdListener.this.onAdClicked(adBean);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped, so Google and Facebook failures reach the same
                // no-argument callback.
                MyAdListener.this.onAdFailedLoad();
            }

            @Override
            public void onAdClosed() {
                MyAdListener.this.onAdClosed();
            }
        };

        fbAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                MyAdListener.this.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                MyAdListener.this.onAdFailedLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                MyAdListener.this.onAdClicked(adBean);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    public void onAdClicked(AdBean bean) {
    }

    /**
     * 广告被关闭
     */
    public void onAdClosed() {

    }

    /**
     * 广告加载失败
     */
    public void onAdFailedLoad() {

    }

    public void onNothing() {
    }

    public AdListener getGmAdListener() {
        return gmAdListener;
    }

    public InterstitialAdListener getFbAdListener() {
        return fbAdListener;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }
}
