/*
 * Carries one Google Mobile Ads RewardedAd as an AdBean. getRewardedAd returns null until the
 * setter has stored one.
 */
package com.calriza.freecallpro.bean;

import com.calriza.freecallpro.base.AdBean;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * A loaded AdMob rewarded ad.
 */
public class TAdGmRewardedBean extends AdBean {
    private RewardedAd rewardedAd;

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
