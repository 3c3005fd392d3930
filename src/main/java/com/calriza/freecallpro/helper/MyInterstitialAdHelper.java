/*
 * Preloads interstitial ads from AdMob and Facebook into two queues and shows them on request.
 * Building through Builder starts loading at once when the ad config's status is 1; each load
 * picks a random enabled source, and its success callback queues the ad and starts the next load,
 * so loading runs as a callback chain until a queue reaches maxLoading or a network is given up.
 * AdMob is tried first, and Facebook loading begins only once AdMob is out of sources, over its
 * click limit or at three failures. clear() nulls adsBean, which makes every pending callback
 * return without queuing or loading more.
 */
package com.calriza.freecallpro.helper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.freecallpro.bean.AdSourceBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.TAdFbInterstitialBean;
import com.calriza.freecallpro.bean.TAdGmInterstitialBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.FbAdListener;
import com.calriza.freecallpro.contract.MyAdListener;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyInterstitialAdHelper {

    private static final String TAG = MyInterstitialAdHelper.class.getSimpleName();

    /**
     * Ad configuration; besides supplying sources and the placement, its null value is the stop
     * signal each load callback checks.
     */
    private CommonAdsBean adsBean;
    private Context mContext;
    /**
     * Cap applied to each network's queue separately; when a queue holds this many ads its loading
     * chain ends.
     */
    private int maxLoading;
    /**
     * When true, show() may restart loading for the network it just took an ad from.
     */
    private boolean replenish;
    private List<TAdGmInterstitialBean> gmAdBeans;
    private List<TAdFbInterstitialBean> fbAdBeans;
    private OnAvailableListener availableListener;
    /**
     * Account read once at construction; its click-limit flags decide whether each network is
     * loaded from or shown.
     */
    private ResSignUpAndSignInBean accBean;
    private List<AdSourceBean> gmAdSourceBeans;
    private List<AdSourceBean> fbAdSourceBeans;

    /**
     * Failures per network, counting both failed loads and picks of a disabled source; the
     * counters only grow, so a network reaching three is skipped for the rest of this helper's
     * life.
     */
    private static final int NUMBER_OF_ALLOWED_ERRORS = 3;
    private int gmLoadingFailureSize,fbLoadingFailureSize;

    /**
     * Loads nothing unless a config is present with status 1; the source lists are read here,
     * before the first AdMob load uses them.
     */
    public void startLoading() {
        if (adsBean != null && adsBean.getAdStatus() == 1) {
            gmAdSourceBeans = adsBean.getAdSourceAdmob();
            fbAdSourceBeans = adsBean.getAdSourceFb();
            loadingGmAds();
        }
    }

    public void clear() {
        adsBean = null;
        gmAdBeans = null;
        fbAdBeans = null;
    }

    /**
     * Account and both lists are set before startLoading, because the load chain reads accBean and
     * its callbacks add to the lists.
     */
    private MyInterstitialAdHelper(Builder builder) {
        accBean = AccountManage.getInstance().getAccount();
        gmAdBeans = new ArrayList<>();
        fbAdBeans = new ArrayList<>();
        maxLoading = builder.maxLoading;
        adsBean = builder.adsBean;
        mContext = builder.context;
        replenish = builder.replenish;
        availableListener = builder.availableListener;
        startLoading();
    }

    public boolean haveAd() {
        return !DataUtils.arrayIsEmpty(gmAdBeans) || !DataUtils.arrayIsEmpty(fbAdBeans);
    }

    private void loadingGmAds() {
        LogUtils.e(TAG,"loadingGmAds .......");
        // Falls back to Facebook ads once AdMob is exhausted or has failed too often
        if (accBean.isAdClickAdmobExceed() || DataUtils.arrayIsEmpty(gmAdSourceBeans) || gmLoadingFailureSize >= NUMBER_OF_ALLOWED_ERRORS) {
            loadingFbAds();
            return;
        }
        // A full AdMob queue ends the chain here without falling back to Facebook.
        if (gmAdBeans.size() >= maxLoading) {
            return;
        }
        // A disabled source counts as a failure and another random pick follows, bounded by the
        // three-failure limit; with sources A enabled and B disabled, drawing B three times
        // switches to Facebook without ever loading A.
        Random random = new Random();
        int index = random.nextInt(gmAdSourceBeans.size());
        AdSourceBean sourceBean = gmAdSourceBeans.get(index);
        LogUtils.e("sourceBean = " + sourceBean.toString());
        if (sourceBean.getAdStatus() != 1) {
            gmLoadingFailureSize++;
            loadingGmAds();
            return;
        }
        // A new ad object per load; the listener captures it and the chosen source to build the
        // queued bean.
        InterstitialAd gmAd = new InterstitialAd(mContext);
        gmAd.setAdUnitId(sourceBean.getAdPlaceID());
        gmAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG,"loadingGmAds ....... onAdLoaded");
                // clear() ran while this load was pending: the helper is done.
                if (adsBean == null) return;
                TAdGmInterstitialBean bean = new TAdGmInterstitialBean();
                bean.setInterstitialAd(gmAd);
                bean.setAdFormatType(sourceBean.getAdFormatType());
                bean.setAdPlace(adsBean.getAdPlace());
                bean.setAdSourceName(sourceBean.getAdSourceName());
                bean.setAdPlaceID(sourceBean.getAdPlaceID());
                gmAdBeans.add(bean);
                if (availableListener != null) {
                    availableListener.onAvailable(true);
                }
                // Chains the next load so the queue keeps filling up to maxLoading.
                loadingGmAds();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtils.e(TAG,"loadingGmAds ....... onAdFailedToLoad errorCode="+errorCode);
                if (adsBean == null) return;
                // Each failure spends one of the three allowed for AdMob before the retry.
                gmLoadingFailureSize ++;
                loadingGmAds();
            }
        });
        AdRequest request = new AdRequest.Builder().addTestDevice("BBEAC6E39183113A821C32D8B2CFAB07").build();
        gmAd.loadAd(request);
    }

    private void loadingFbAds() {
        LogUtils.e(TAG,"loadingFbAds .......");
        // When Facebook is also out, no load follows and the chain ends.
        if (accBean.isAdClickFbExceed() || DataUtils.arrayIsEmpty(fbAdSourceBeans) || fbLoadingFailureSize >= NUMBER_OF_ALLOWED_ERRORS) {
            LogUtils.e("Google ad no more,and Facebook ad no more");
            return;
        }
        if (fbAdBeans.size() >= maxLoading) {
            return;
        }
        Random random = new Random();
        int index = random.nextInt(fbAdSourceBeans.size());
        AdSourceBean sourceBean = fbAdSourceBeans.get(index);
        // Same rule as for AdMob, counted against Facebook's own limit.
        if (sourceBean.getAdStatus() != 1) {
            fbLoadingFailureSize++;
            loadingFbAds();
            return;
        }
        // Facebook's interstitial takes its placement ID in the constructor instead of a setter.
        com.facebook.ads.InterstitialAd fbAd = new com.facebook.ads.InterstitialAd(mContext, sourceBean.getAdPlaceID());
        fbAd.setAdListener(new FbAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtils.e(TAG,"loadingFbAds ....... onAdLoaded");
                if (adsBean == null) return;
                TAdFbInterstitialBean bean = new TAdFbInterstitialBean();
                bean.setInterstitialAd(fbAd);
                bean.setAdFormatType(sourceBean.getAdFormatType());
                bean.setAdPlace(adsBean.getAdPlace());
                bean.setAdSourceName(sourceBean.getAdSourceName());
                bean.setAdPlaceID(sourceBean.getAdPlaceID());
                fbAdBeans.add(bean);
                if (availableListener != null) {
                    availableListener.onAvailable(true);
                }
                loadingFbAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtils.e(TAG,"loadingFbAds ....... onAdFailedToLoad");
                if (adsBean == null) return;
                fbLoadingFailureSize++;
                loadingFbAds();
            }
        });
        fbAd.loadAd();
    }

    /**
     * Queued ads from a network over its click limit are dropped first; then the oldest queued ad
     * is shown, AdMob ahead of Facebook, with the listener from adListener replacing the loading
     * listener, and it is removed so no ad is shown twice.
     */
    public void show(MyAdListener adListener) {
        if (accBean.isAdClickAdmobExceed()) {
            gmAdBeans.clear();
        }
        if (accBean.isAdClickFbExceed()) {
            fbAdBeans.clear();
        }
        if (!DataUtils.arrayIsEmpty(gmAdBeans)) {
            TAdGmInterstitialBean bean = gmAdBeans.get(0);
            adListener.setAdBean(bean);
            InterstitialAd ad = bean.getInterstitialAd();
            ad.setAdListener(adListener.getGmAdListener());
            ad.show();
            gmAdBeans.remove(0);
            // false is reported only when both queues are empty after this show.
            if (DataUtils.arrayIsEmpty(gmAdBeans) && DataUtils.arrayIsEmpty(fbAdBeans)) {
                if (availableListener != null) {
                    availableListener.onAvailable(false);
                }
            }
            // Below the cap a load is still under way and refills the queue, so the loading is
            // started again only when this show took the queue down from its cap.
            if (replenish && gmAdBeans.size() == maxLoading - 1) {
                loadingGmAds();
            }
        } else if (!DataUtils.arrayIsEmpty(fbAdBeans)) {
            TAdFbInterstitialBean bean = fbAdBeans.get(0);
            adListener.setAdBean(bean);
            com.facebook.ads.InterstitialAd ad = bean.getInterstitialAd();
            ad.setAdListener(adListener.getFbAdListener());
            ad.show();
            fbAdBeans.remove(0);
            if (DataUtils.arrayIsEmpty(gmAdBeans) && DataUtils.arrayIsEmpty(fbAdBeans)) {
                if (availableListener != null) {
                    availableListener.onAvailable(false);
                }
            }
            // With maxLoading 3, a show from a full queue leaves 2 and restarts loading; a show
            // from a queue of 2 leaves 1 and does not.
            if (replenish && fbAdBeans.size() == maxLoading - 1) {
                loadingFbAds();
            }
        } else {
            // Nothing was queued, so the caller hears it through onNothing and no load is started
            // here.
            adListener.onNothing();
        }
    }

    /**
     * Its fields are public and can also be set directly; maxLoading defaults to 0, which stops
     * every load at the cap check.
     */
    public static class Builder {
        public CommonAdsBean adsBean;
        public Context context;
        public String flag;
        public int maxLoading;
        public boolean replenish = false;
        public OnAvailableListener availableListener;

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

        public Builder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder setReplenish(boolean replenish) {
            this.replenish = replenish;
            return this;
        }

        public Builder setAvailableListener(OnAvailableListener listener) {
            this.availableListener = listener;
            return this;
        }

        /**
         * Building starts loading at once, so context and adsBean must be set before build.
         */
        public MyInterstitialAdHelper build() {
            return new MyInterstitialAdHelper(this);
        }
    }

    /**
     * Told true on each loaded ad and false when a show empties both queues.
     */
    public static abstract class OnAvailableListener {
        public abstract void onAvailable(boolean state);
    }
}
