/*
 * Shows one full-screen interstitial at app start, using Admob or Facebook sources. The starting
 * network and a starting source index for each network are read from SPUtils when the helper is
 * created. loadingAd picks the network, and each loader walks through its sources one request at a
 * time, moving to the next source when a load fails. A loaded ad is shown at once, the listener
 * gets onShow, and the stored values are advanced so the next launch begins with the other network
 * and the next source. Closing the ad, or running out of sources, reaches the listener as onClose;
 * clear detaches the listener and empties the state that pending callbacks read.
 */
package com.calriza.freecallpro.helper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.calriza.freecallpro.bean.AdSourceBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.FbAdListener;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.SPUtils;

import java.util.List;

public class SplashAdHelper {
    private final static String TAG = SplashAdHelper.class.getSimpleName();
    private final static String KEY_SPLASH_AD_INDEX = "key_splash_ad_index";
    private final static String KEY_SPLASH_GM_INDEX = "key_splash_gm_index";
    private final static String KEY_SPLASH_FB_INDEX = "key_splash_fb_index";

    private Context mContext; //上下文
    /**
     * Read from storage at construction. Only 0 means Admob goes first; any other value starts
     * with Facebook.
     */
    private int adIndex = SPUtils.getInstance().getInt(KEY_SPLASH_AD_INDEX, 0); //当前Ad的type索引
    private int gmIndex = SPUtils.getInstance().getInt(KEY_SPLASH_GM_INDEX, 0); //当前GM的索引
    private int fbIndex = SPUtils.getInstance().getInt(KEY_SPLASH_FB_INDEX, 0);  //当前FB的索引
    private CommonAdsBean adsBean; //广告配置对象
    private ResSignUpAndSignInBean acc; //账号对象

    /**
     * Working indexes for this run. They start at the stored indexes and move one step per failed
     * load, while the stored indexes move only when an ad is shown.
     */
    private int reallyGmIndex = gmIndex;
    private int reallyFbIndex = fbIndex;
    /**
     * Requests made per network in this run. Once a count reaches its list size, every source has
     * been tried once and that loader gives up.
     */
    private int gmCount = 0;
    private int fbCount = 0;

    private List<AdSourceBean> gmAdSources;
    private List<AdSourceBean> fbAdSources;
    private com.google.android.gms.ads.InterstitialAd gmInterstitialAd;
    private InterstitialAd fbInterstitialAd;
    private boolean isLoadingGmAd = true, isLoadingFbAd = true;
    private OnSplashAdHelperListener helperListener;

    public SplashAdHelper(Context context, CommonAdsBean adsBean, OnSplashAdHelperListener helperListener) {
        super();
        this.mContext = context;
        this.adsBean = adsBean;
        this.helperListener = helperListener;
        LogUtils.d(TAG,"广告数据是:"+adsBean);
        acc = AccountManage.getInstance().getAccount();
    }

    public void loadingAd() {
        LogUtils.e(TAG, "SplashAdHelper loadingAd .............");
        // Without an active configuration, the splash closes at once through onClose.
        if (adsBean == null || adsBean.getAdStatus() != 1) {
            if (helperListener != null) {
                helperListener.onClose();
            }
            return;
        }

        gmAdSources = adsBean.getAdSourceAdmob();
        fbAdSources = adsBean.getAdSourceFb();

        // A network is skipped for this run when the account's click limit for it is reached.
        if (acc.isAdClickAdmobExceed()) {
            isLoadingGmAd = false;
        } else {
            isLoadingGmAd = true;
        }
        if (acc.isAdClickFbExceed()) {
            isLoadingFbAd = false;
        } else {
            isLoadingFbAd = true;
        }

        if (adIndex == 0) {
            loadingGmAd();
        } else {
            loadingFbAd();
        }
    }

    public void clear() {
        // A load still pending reports to no one: the splash is gone.
        helperListener = null;
        // Emptying the lists makes any retry from a pending failure callback stop at the emptiness
        // checks. Because the listener is already null, no onClose follows.
        if (!DataUtils.arrayIsEmpty(gmAdSources)) {
            gmAdSources.clear();
        }

        if (!DataUtils.arrayIsEmpty(fbAdSources)) {
            fbAdSources.clear();
        }

        // Only the Admob reference is dropped here, whereas the Facebook ad is also destroyed.
        if (gmInterstitialAd != null) {
            gmInterstitialAd = null;
        }

        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }
    }

    private void loadingGmAd() {
        LogUtils.e(TAG, "SplashAdHelper loadingGmAd .............");
        // Admob is abandoned after one pass over its sources. For example, with 2 sources that
        // both fail, gmCount reaches 2 and the third call moves on.
        if (DataUtils.arrayIsEmpty(gmAdSources) || !isLoadingGmAd || gmCount >= gmAdSources.size()) {
            // The fallback to Facebook exists only on this side. loadingFbAd never falls back to
            // Admob, so a run that starts with Facebook closes once Facebook is exhausted.
            if (!DataUtils.arrayIsEmpty(fbAdSources) && fbCount <= fbAdSources.size()) {
                loadingFbAd();
            } else {
                if (helperListener != null) {
                    helperListener.onClose();
                }
            }
            return;
        }

        // Wraps the working index. For example, with 3 sources and a stored index of 2, the first
        // request uses source 2, and a failure moves it to 3 % 3 = 0.
        reallyGmIndex = reallyGmIndex % gmAdSources.size();
        AdSourceBean sourceBean = gmAdSources.get(reallyGmIndex);
        LogUtils.e(TAG, "加载广告位置是:" + reallyGmIndex + " 广告的id是:" + sourceBean.getAdPlaceID());
        gmInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        gmInterstitialAd.setAdUnitId(sourceBean.getAdPlaceID());
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Each click is reported to the server with the source details and the
                // configuration's ad place. The response is only logged.
                NetRequestContract.getInstance().reqClickAd(sourceBean.getAdSourceName(), sourceBean.getAdFormatType(), sourceBean.getAdPlaceID(), adsBean.getAdPlace(), new Back<String>() {
                    @Override
                    public void onBack(ResponseBean<String> bean) {
                        LogUtils.e("点击返回的参数是:" + bean);
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                // clear() ran while this load was pending: nothing is shown or counted.
                if (gmInterstitialAd == null) return;
                //加载成功 直接尝试展示广告
                gmInterstitialAd.show();
                if (helperListener != null) {
                    helperListener.onShow();
                }
                // The next splash starts with the other network: 0 is stored as 1, 1 as 0.
                addAdIndex(adIndex + 1); //先让类型延长
                // The stored index advances from the value read at start, not from the source that
                // loaded. With 3 sources and a stored index of 1, if source 1 fails and source 2
                // loads, 2 is stored, so the next launch begins with the source just shown.
                gmIndex += 1;//自增
                gmIndex %= gmAdSources.size();
                addGmIndex(gmIndex);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //加载失败 就继续尝试下一条广告
                reallyGmIndex += 1;
                // The retry is bounded by gmCount, which the next call checks.
                loadingGmAd();
            }

            @Override
            public void onAdClosed() {
                //关闭 直接关闭页面
                if (helperListener != null) {
                    // After onShow, the listener hears nothing more until the ad is closed here.
                    helperListener.onClose();
                }
            }
        };
        gmInterstitialAd.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        gmInterstitialAd.loadAd(adRequest); //加载广告
        // Counted after the request is issued, so the count includes the request still pending.
        gmCount++;
    }

    private void loadingFbAd() {
        LogUtils.e(TAG, "SplashAdHelper loadingFbAd .............");
        if (DataUtils.arrayIsEmpty(fbAdSources) || !isLoadingFbAd || fbCount >= fbAdSources.size()) {
            if (helperListener != null) {
                helperListener.onClose();
            }
            return;
        }
        //计算循环到第几条 广告
        reallyFbIndex = reallyFbIndex % fbAdSources.size();
        AdSourceBean sourceBean = fbAdSources.get(reallyFbIndex);
        fbInterstitialAd = new InterstitialAd(mContext, sourceBean.getAdPlaceID());
        FbAdListener fbAdListener = new FbAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                // Facebook clicks are reported the same way, and the response is ignored.
                NetRequestContract.getInstance().reqClickAd(sourceBean.getAdSourceName(), sourceBean.getAdFormatType(), sourceBean.getAdPlaceID(), adsBean.getAdPlace(), new Back<String>() {
                    @Override
                    public void onBack(ResponseBean<String> bean) {

                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbInterstitialAd == null) return;
                fbInterstitialAd.show();
                if (helperListener != null) {
                    helperListener.onShow();
                }
                // The same bookkeeping as after an Admob show, using the Facebook index.
                addAdIndex(adIndex + 1);
                fbIndex += 1;
                fbIndex %= fbAdSources.size();
                addFbIndex(fbIndex);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //加载失败 就继续尝试下一条广告
                reallyFbIndex += 1;
                // Unlike onAdLoaded, this callback does not check for clear(). After clear, the
                // emptied list ends the retry at the first check.
                loadingFbAd();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //播放完毕 直接关闭
                if (helperListener != null) {
                    helperListener.onClose();
                }
            }
        };
        fbInterstitialAd.setAdListener(fbAdListener);
        fbInterstitialAd.loadAd();
        fbCount++;
    }

    /**
     * Past the last network (1), the index wraps to 0.
     */
    private void addAdIndex(int adIndex) {
        if (adIndex > 1) {
            adIndex = 0;
        }
        // Stored at show time. The adIndex field itself is not updated, so it keeps the value read
        // at start.
        SPUtils.getInstance().putInt(KEY_SPLASH_AD_INDEX, adIndex);
    }

    private void addGmIndex(int gmIndex) {
        // The index arrives already reduced modulo the list size. If the list is shorter on a
        // later launch, the modulo in loadingGmAd keeps the index in range.
        SPUtils.getInstance().putInt(KEY_SPLASH_GM_INDEX, gmIndex);
    }

    private void addFbIndex(int fbIndex) {
        SPUtils.getInstance().putInt(KEY_SPLASH_FB_INDEX, fbIndex);
    }

    /**
     * onShow comes once an ad is displayed. onClose comes when the ad is closed or when no ad
     * could be loaded, so it may arrive without any onShow.
     */
    public interface OnSplashAdHelperListener {
        void onShow();

        void onClose();
    }
}
