/*
 * Keeps a queue of preloaded ads for a rewarded-video slot. A Builder sets the context, the ad
 * configuration, the queue cap and whether to refill, and startLoading then fills the queue.
 * Loading tries Admob rewarded ads first, one request after another, with each success or failure
 * making the next call; it moves to Facebook interstitials only when Admob is ruled out. show
 * takes the head of the Admob queue, or else of the Facebook queue, and reports through
 * OnAvailableListener when ads arrive or when the last one is used. The loaders and show share the
 * queues, the failure counters and one account object.
 */
package com.calriza.freecallpro.helper;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calriza.freecallpro.bean.AdSourceBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.TAdFbInterstitialBean;
import com.calriza.freecallpro.bean.TAdGmRewardedBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.FbAdListener;
import com.calriza.freecallpro.contract.MyRewardedAdListener;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RewardedAdHelper {
    private final static String TAG = RewardedAdHelper.class.getSimpleName();
    private final static int NUMBER_OF_ALLOWED_ERRORS = 3; //允许出错的次数
    /**
     * Counts Admob failures, meaning draws of a disabled source and failed requests. Nothing here
     * resets the counter, so with the cap of 3 it holds for the helper's whole lifetime. For
     * example, one failed request plus two draws of a disabled source end Admob loading for good.
     */
    private int gmLoadingFailureSize;
    private int fbLoadingFailureSize;
    private Context mContext;
    /**
     * The cap applies to each queue on its own, so each of the two queues may hold this many ads.
     * A value of 0 or below stops loading at the size check before any request is made.
     */
    private int maxLoading; //最多加载的条数
    private boolean replenish; //是否进行补充
    private CommonAdsBean adsBean; //数据列表
    private List<AdSourceBean> gmAdSourceBeans;
    private List<AdSourceBean> fbAdSourceBeans;
    private List<TAdGmRewardedBean> gmAdBeans = new ArrayList<>();
    private List<TAdFbInterstitialBean> fbAdBeans = new ArrayList<>();
    private OnAvailableListener availableListener; //是否有资源判定监听
    /**
     * Fetched once when the helper is created. Every exceed flag read later comes from this same
     * object.
     */
    private ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();

    public RewardedAdHelper(Builder builder) {
        this.mContext = builder.context;
        this.maxLoading = builder.maxLoading;
        this.adsBean = builder.adsBean;
        this.replenish = builder.replenish;
        this.availableListener = builder.availableListener;
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Nothing loads unless a configuration is set and its status is 1. The source lists are
        // captured here and used by every later load.
        if (adsBean != null && adsBean.getAdStatus() == 1) {
            gmAdSourceBeans = adsBean.getAdSourceAdmob();
            fbAdSourceBeans = adsBean.getAdSourceFb();
            loadingGmAds();
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // The pending callbacks check for a null adsBean. A load that succeeds afterwards is
        // dropped, and one that fails no longer retries, which ends the loading chain.
        adsBean = null;
        gmAdBeans = null;
        fbAdBeans = null;
    }

    /**
     * 是否有资源
     */
    public boolean haveAd() {
        // True while either queue holds at least one ad.
        return !DataUtils.arrayIsEmpty(gmAdBeans) || !DataUtils.arrayIsEmpty(fbAdBeans);
    }


    /**
     * 加载GM广告
     */
    private void loadingGmAds() {
        LogUtils.e(TAG, "loadingGmAds .......");
        //GM不可用或出错次数过多时 转去加载FB
        if (accBean.isVideoAdmobExceed() || DataUtils.arrayIsEmpty(gmAdSourceBeans) || gmLoadingFailureSize >= NUMBER_OF_ALLOWED_ERRORS) {
            // Admob is dropped when the account's Admob video limit is reached, when there are no
            // Admob sources, or when three failures have been counted. The Facebook loader then
            // takes over the chain.
            loadingFbAds();
            return;
        }

        //已经加载的资源超过了需要加载的
        if (gmAdBeans.size() >= maxLoading) {
            // A full Admob queue ends the chain here without moving on to Facebook. The Facebook
            // queue is therefore filled only once Admob has been ruled out.
            return;
        }

        //随机挑一个广告位
        AdSourceBean sourceBean = gmAdSourceBeans.get(new Random().nextInt(gmAdSourceBeans.size()));


        //检测状态是否是启动状态
        if (sourceBean.getAdStatus() != 1) {
            // Sources are drawn at random with replacement, so a disabled source can be drawn
            // again. Each such draw costs one failure, which keeps this recursion bounded by the
            // cap.
            gmLoadingFailureSize++;
            loadingGmAds();
            return;
        }

        //准备开始加载
        RewardedAd rewardedAd = new RewardedAd(mContext, sourceBean.getAdPlaceID());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // clear() ran while this load was pending: the helper is done.
                if (adsBean == null) return;
                //完成广告加载，可以向用户显示它。
                TAdGmRewardedBean bean = new TAdGmRewardedBean();
                // The loaded RewardedAd is queued with the source's format, name and place ID and
                // the configuration's ad place. show later hands this bean to the caller's
                // listener through setAdBean.
                bean.setRewardedAd(rewardedAd);
                bean.setAdFormatType(sourceBean.getAdFormatType());
                bean.setAdPlace(adsBean.getAdPlace());
                bean.setAdSourceName(sourceBean.getAdSourceName());
                bean.setAdPlaceID(sourceBean.getAdPlaceID());
                gmAdBeans.add(bean);

                //是否有资源的监听
                if (availableListener != null) {
                    // This fires on every successful load, not only the first, so a listener may
                    // receive true several times in a row.
                    availableListener.onAvailable(true);
                }

                //继续加载下一条
                loadingGmAds();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                //广告请求失败,记录失败次数后重试
                LogUtils.e(TAG, "onRewardedAdFailedToLoad  errorCode = " + errorCode);
                if (adsBean == null) return;
                gmLoadingFailureSize++;
                // A failed request counts like a disabled source, and the retry draws a new random
                // source.
                loadingGmAds();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * 加载FBAds
     */
    private void loadingFbAds() {
        //FB也不可用 就直接加载失败了
        LogUtils.e(TAG, "loadingFbAds .......");
        // Facebook is gated by the account's Facebook click limit and by its own failure counter.
        // When it is ruled out as well the chain simply stops, and the availability listener is
        // not told.
        if (accBean.isAdClickFbExceed() || DataUtils.arrayIsEmpty(fbAdSourceBeans) || fbLoadingFailureSize >= NUMBER_OF_ALLOWED_ERRORS) {
            LogUtils.e("Google ad no more,and Facebook ad no more");
            return;
        }

        //已经加载的资源超过了需要加载的
        if (fbAdBeans.size() >= maxLoading) {
            return;
        }

        //随机挑一个广告位
        AdSourceBean sourceBean = fbAdSourceBeans.get(new Random().nextInt(fbAdSourceBeans.size()));

        //检测状态是否是启动状态
        if (sourceBean.getAdStatus() != 1) {
            // The same bounded retry as for Admob, counted on the Facebook failure counter.
            fbLoadingFailureSize++;
            loadingFbAds();
            return;
        }

        //准备开始加载
        InterstitialAd fbAd = new InterstitialAd(mContext, sourceBean.getAdPlaceID());
        FbAdListener adListener = new FbAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                //完成广告加载，可以向用户显示它。
                LogUtils.e(TAG, "loadingFbAds ....... onAdLoaded");
                if (adsBean == null) return;
                TAdFbInterstitialBean bean = new TAdFbInterstitialBean();
                // Facebook ads are queued as loaded interstitials, and show attaches the caller's
                // listener to them later.
                bean.setInterstitialAd(fbAd);
                bean.setAdFormatType(sourceBean.getAdFormatType());
                bean.setAdPlace(adsBean.getAdPlace());
                bean.setAdSourceName(sourceBean.getAdSourceName());
                bean.setAdPlaceID(sourceBean.getAdPlaceID());
                fbAdBeans.add(bean);

                //是否有资源的监听
                if (availableListener != null) {
                    availableListener.onAvailable(true);
                }

                //继续加载下一条
                loadingFbAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //广告请求失败,记录失败次数后重试
                LogUtils.e(TAG, "loadingFbAds ....... onAdFailedToLoad");
                if (adsBean == null) return;
                fbLoadingFailureSize++;
                loadingFbAds();
            }
        };
        fbAd.setAdListener(adListener);
        fbAd.loadAd();
    }

    /**
     * 显示覆盖广告
     */
    public void show(Activity activity, MyRewardedAdListener listener) {
        // Reaching the account's video limit for a network discards that network's already loaded
        // ads, so they are never shown.
        if (accBean.isVideoAdmobExceed()) {
            gmAdBeans.clear();
        }

        if (accBean.isVideoFbExceed()) {
            fbAdBeans.clear();
        }

        //还有没有其他资源,如果有就显示视频信息,反之显示奖励信息
        if (!DataUtils.arrayIsEmpty(gmAdBeans)) {
            // Admob is always preferred, and a Facebook ad is shown only when the Admob queue is
            // empty.
            TAdGmRewardedBean bean = gmAdBeans.get(0);
            listener.setAdBean(bean);
            bean.getRewardedAd().show(activity, listener.getRewardedAdCallback());//显示广告
            // The ad is removed right after show is called, so each loaded ad is shown at most
            // once.
            gmAdBeans.remove(0);

            // Reports false only when this show used up the last ad in both queues.
            if (DataUtils.arrayIsEmpty(gmAdBeans) && DataUtils.arrayIsEmpty(fbAdBeans)) {
                if (availableListener != null) {
                    availableListener.onAvailable(false);
                }
            }

            //补充
            // Below the cap a load is still under way and refills the queue, so the loading is
            // started again only when this show took the queue down from its cap.
            if (replenish && gmAdBeans.size() == maxLoading - 1) {
                loadingGmAds();
            }
        } else if (!DataUtils.arrayIsEmpty(fbAdBeans)) {
            TAdFbInterstitialBean dataEntity = fbAdBeans.get(0);
            listener.setAdBean(dataEntity);
            InterstitialAd interstitialAd = dataEntity.getInterstitialAd();
            // This replaces the loader's listener on the Facebook ad, so later events of this ad
            // go to the caller.
            interstitialAd.setAdListener(listener.getFbAdListener());
            interstitialAd.show();
            fbAdBeans.remove(0);

            if (DataUtils.arrayIsEmpty(gmAdBeans) && DataUtils.arrayIsEmpty(fbAdBeans)) {
                if (availableListener != null) {
                    availableListener.onAvailable(false);
                }
            }

            //补充
            if (replenish && fbAdBeans.size() == maxLoading - 1) {
                // The same refill rule as for Admob. With maxLoading 2, showing from a queue of 2
                // leaves 1 and starts loading again.
                loadingFbAds();
            }
        } else {
            // Both queues are empty here, which includes the case where the exceed flags emptied
            // them. The caller hears onNothing and nothing is shown.
            listener.onNothing();
        }
    }

    /**
     * 创建一个Builder对象
     */
    public static class Builder {
        /**
         * Stays 0 unless it is set, and 0 stops loading at the first size check.
         */
        public int maxLoading;
        public CommonAdsBean adsBean;
        public Context context;
        public OnAvailableListener availableListener;
        public boolean replenish = false;//是否进行补充

        public Builder setMaxLoading(int maxLoading) {
            this.maxLoading = maxLoading;
            return this;
        }

        public Builder setAdsBean(CommonAdsBean adsBean) {
            this.adsBean = adsBean;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setReplenish(boolean replenish) {
            this.replenish = replenish;
            return this;
        }

        public Builder setAvailableListener(OnAvailableListener availableListener) {
            this.availableListener = availableListener;
            return this;
        }

        //在最后 调用build方法进行创建
        public RewardedAdHelper build() {
            // No field is checked here. With no configuration set, startLoading does nothing.
            return new RewardedAdHelper(this);
        }
    }

    /**
     * 是否有资源监听
     */
    public static abstract class OnAvailableListener {
        /**
         * Called with true after each successful load, and with false when show takes the last ad
         * from both queues.
         */
        public abstract void onAvailable(boolean haveResource);
    }
}
