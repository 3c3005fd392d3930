/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (no network): the reward a
 * watched video earns.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
