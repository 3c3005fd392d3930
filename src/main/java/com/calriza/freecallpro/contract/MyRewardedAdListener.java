/*
 * Maps Google rewarded-ad and Facebook interstitial events onto one overridable
 * onAdClosed(isRewardedAd, isReward) and onAdClicked. For the Google ad, onUserEarnedReward sets
 * the reward flag and the later close reports it. A close after an earned reward gives (true,
 * true), and a close without one gives (true, false). A Facebook dismissal always reports (false,
 * false). Facebook errors and loads are ignored.
 */
package com.calriza.freecallpro.contract;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.calriza.freecallpro.base.AdBean;

public class MyRewardedAdListener {
    private RewardedAdCallback rewardedAdCallback;
    private InterstitialAdListener fbAdListener;
    private AdBean adBean;
    /**
     * Set to true when a reward is earned and not cleared anywhere in this class, so it stays true
     * for the life of the instance.
     */
    private boolean reward = false;

    public MyRewardedAdListener() {
        init();
    }

    private void init() {
        rewardedAdCallback = new RewardedAdCallback() {

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                reward = true;
            }

            @Override
            public void onRewardedAdClosed() {
                // Reads the reward flag at close time, so the order is reward first, then close.
                onAdClosed(true, reward);
            }
        };

        fbAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onAdClosed(false, false);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Hands over the adBean field as it stands when the click happens.
                MyRewardedAdListener.this.onAdClicked(adBean);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    /**
     * 广告被关闭
     */
    public void onAdClosed(boolean isRewardedAd, boolean isReward) {

    }

    public void onAdClicked(AdBean bean) {
    }

    public void onNothing() {
    }

    public RewardedAdCallback getRewardedAdCallback() {
        return rewardedAdCallback;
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
