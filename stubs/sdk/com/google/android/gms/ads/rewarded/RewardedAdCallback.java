/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (no network): the events of a
 * shown rewarded ad.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed() {
    }
}
