/*
 * Keeps small caches of preloaded interstitial and rewarded ads for a turntable screen, and plays
 * a curved fly-in animation when points are awarded. onCreate reads the ad configuration from the
 * account manager and starts four independent load chains. Each chain picks an ad source
 * round-robin and loads one ad; on success it appends the ad to its list, and on success or
 * failure it calls itself again until the list reaches its cap. The show methods take the head of
 * a list, show it, remove it, and for three of the lists restart the chain. Subclasses learn cache
 * sizes through onWheelAvailable/onVideoAvailable and learn that the animation finished through
 * onPointsAnimationEnd.
 */
package com.calriza.freecallpro.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.bean.AdSourceBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.TAdGmInterstitialBean;
import com.calriza.freecallpro.bean.TAdGmRewardedBean;
import com.calriza.freecallpro.bean.res.ResAdsBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTurntableActivity extends BaseActivity {

    /**
     * Cap shared by the wheel and quit interstitial caches; the close cache uses its own literal
     * cap of 1 and the video cache uses the constant below.
     */
    private static int MAX_LOADING_WHEEL_ADS = 2;   // 转盘广告缓存数量
    private static int MAX_LOADING_VIDEO_ADS = 2;   // 视频广告缓存数量

    //相关广告bean
    private CommonAdsBean interstitialAdBean;
    /**
     * Configuration beans stay null when onCreate finds no ad data, and then the matching load
     * chain never starts.
     */
    private CommonAdsBean rewardedAdBean;
    private CommonAdsBean quitInterstitialAdBean;
    private CommonAdsBean closeInterstitialAdBean;
    //总广告列表
    protected List<TAdGmInterstitialBean> interstitialAds = new ArrayList<>();
    /**
     * Each list is a queue: load callbacks append, and show methods always take and remove index
     * 0.
     */
    protected List<TAdGmInterstitialBean> quitInterstitialAds = new ArrayList<>();
    protected List<TAdGmInterstitialBean> closeInterstitialAds = new ArrayList<>();
    protected List<TAdGmRewardedBean> rewardedAds = new ArrayList<>();
    //广告获取时间间隔
    protected int wheelAdInterval = AccountManage.getInstance().getAccount().getWheelInterval();
    /**
     * Both intervals are read from the account once, when the instance is constructed.
     */
    protected int videoAdInterval = AccountManage.getInstance().getAccount().getVideoInterval();
    //请求广告次数
    private int loadInterstitialAdIndex = 0;
    /**
     * Each counter counts requests started, and modulo the source count gives the next source.
     * With 3 sources and a counter of 4, the request goes to source 4 % 3 = 1.
     */
    private int loadQuitInterstitialAdIndex = 0;
    private int loadCloseInterstitialAdIndex = 0;
    private int loadRewardedAdIndex = 0;

    //是否已获得奖励
    private boolean onUserEarned = false;
    //用户信息
    protected ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();

    /**
     * Holds the path of the latest points animation; the update listener reads it through this
     * field rather than a local.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused output buffer for getPosTan: x at index 0, y at index 1.
     */
    private float[] mCurrentPosition = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取spin广告bean
        ResAdsBean resAdsBean = AccountManage.getInstance().getAdData();
        // Without ad data every list stays empty, so the show methods do nothing except
        // showCloseInterstitialAd, which finishes straight away.
        if (resAdsBean != null) {
            //转盘广告
            interstitialAdBean = resAdsBean.getWheelAds();
            //视频广告
            rewardedAdBean = resAdsBean.getVideoAds();
            //退出广告
            quitInterstitialAdBean = resAdsBean.getWheelAds2();
            //关闭广告
            closeInterstitialAdBean = resAdsBean.getCloseAds();
            //加载广告
            loadingInterstitialAds();
            // The chains are independent; each fills its own list in parallel with the others.
            loadingQuitInterstitialAds();
            loadingCloseInterstitialAds();
            loadingVideoAds();
        }
    }

    //加载转盘广告
    private void loadingInterstitialAds() {
        LogUtils.e("loadingInterstitialAds");
        // Reaching the cap ends the chain; a later show restarts it.
        if (interstitialAds.size() >= MAX_LOADING_WHEEL_ADS) {
            LogUtils.e("MAX_LOADING_WHEEL_ADS loadingInterstitialAds");
            return;
        }
        // A chain runs only when the bean exists, its status is 1 and it lists at least one AdMob
        // source; otherwise it stops silently.
        if (interstitialAdBean != null && interstitialAdBean.getAdStatus() == 1 && !DataUtils.arrayIsEmpty(interstitialAdBean.getAdSourceAdmob())) {
            LogUtils.e("loadingInterstitial ...............");
            List<AdSourceBean> list = interstitialAdBean.getAdSourceAdmob();
            int adSize = list.size();
            // Round-robin spreads successive requests, including retries after a failure, across
            // all configured sources.
            int loadIndex = loadInterstitialAdIndex % adSize;
            LogUtils.e("adSize:" + adSize);
            LogUtils.e("loadIndex:" + loadIndex);
            LogUtils.e("loadInterstitialAdIndex:" + loadInterstitialAdIndex);
            AdSourceBean adSourceBean = list.get(loadIndex);
            // Each cached entry wraps its own InterstitialAd built for the chosen ad unit.
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adSourceBean.getAdPlaceID());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    LogUtils.e("onAdLoaded");
                    TAdGmInterstitialBean ta = new TAdGmInterstitialBean();
                    ta.setInterstitialAd(interstitialAd);
                    ta.setAdFormatType(adSourceBean.getAdFormatType());
                    ta.setAdPlace(interstitialAdBean.getAdPlace());
                    ta.setAdSourceName(adSourceBean.getAdSourceName());
                    ta.setAdPlaceID(adSourceBean.getAdPlaceID());
                    // Append first so the count passed to the subclass includes this ad, then
                    // recurse to fill the next slot.
                    interstitialAds.add(ta);
                    int adCount = interstitialAds.size();
                    onWheelAvailable(adCount);
                    loadingInterstitialAds();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Retries at once; the counter was already advanced, so the retry uses the
                    // next source.
                    LogUtils.e("onAdFailedToLoad");
                    // Code to be executed when an ad request fails.
                    loadingInterstitialAds();
                }
            });
            // Incremented as soon as the request is started, before either callback can run.
            loadInterstitialAdIndex++;
        }
    }

    //加载退出广告
    private void loadingQuitInterstitialAds() {
        // The quit cache shares the wheel cap, but no subclass callback reports its size.
        if (quitInterstitialAds.size() >= MAX_LOADING_WHEEL_ADS) {
            return;
        }
        if (quitInterstitialAdBean != null && quitInterstitialAdBean.getAdStatus() == 1 && !DataUtils.arrayIsEmpty(quitInterstitialAdBean.getAdSourceAdmob())) {
            List<AdSourceBean> list = quitInterstitialAdBean.getAdSourceAdmob();
            int adSize = list.size();
            int loadIndex = loadQuitInterstitialAdIndex % adSize;
            AdSourceBean adSourceBean = list.get(loadIndex);
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adSourceBean.getAdPlaceID());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    TAdGmInterstitialBean ta = new TAdGmInterstitialBean();
                    ta.setInterstitialAd(interstitialAd);
                    ta.setAdFormatType(adSourceBean.getAdFormatType());
                    ta.setAdPlace(quitInterstitialAdBean.getAdPlace());
                    ta.setAdSourceName(adSourceBean.getAdSourceName());
                    ta.setAdPlaceID(adSourceBean.getAdPlaceID());
                    quitInterstitialAds.add(ta);
                    loadingQuitInterstitialAds();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    loadingQuitInterstitialAds();
                }
            });
            loadQuitInterstitialAdIndex++;
        }
    }

    //加载关闭页面广告
    private void loadingCloseInterstitialAds() {
        // At most one close ad is cached, and showCloseInterstitialAd does not restart this chain,
        // so a second one is never loaded after the first is shown.
        if (closeInterstitialAds.size() >= 1) {
            return;
        }
        if (closeInterstitialAdBean != null && closeInterstitialAdBean.getAdStatus() == 1 && !DataUtils.arrayIsEmpty(closeInterstitialAdBean.getAdSourceAdmob())) {
            List<AdSourceBean> list = closeInterstitialAdBean.getAdSourceAdmob();
            int adSize = list.size();
            int loadIndex = loadCloseInterstitialAdIndex % adSize;
            AdSourceBean adSourceBean = list.get(loadIndex);
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adSourceBean.getAdPlaceID());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    TAdGmInterstitialBean ta = new TAdGmInterstitialBean();
                    ta.setInterstitialAd(interstitialAd);
                    ta.setAdFormatType(adSourceBean.getAdFormatType());
                    ta.setAdPlace(closeInterstitialAdBean.getAdPlace());
                    ta.setAdSourceName(adSourceBean.getAdSourceName());
                    ta.setAdPlaceID(adSourceBean.getAdPlaceID());
                    closeInterstitialAds.add(ta);
                    loadingCloseInterstitialAds();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    loadingCloseInterstitialAds();
                }
            });
            loadCloseInterstitialAdIndex++;
        }
    }

    //加载视频广告
    private void loadingVideoAds() {
        if (rewardedAds.size() >= MAX_LOADING_VIDEO_ADS) {
            return;
        }
        if (rewardedAdBean != null && rewardedAdBean.getAdStatus() == 1 && !DataUtils.arrayIsEmpty(rewardedAdBean.getAdSourceAdmob())) {
            List<AdSourceBean> list = rewardedAdBean.getAdSourceAdmob();
            int adSize = list.size();
            int loadIndex = loadRewardedAdIndex % adSize;
            AdSourceBean adSourceBean = list.get(loadIndex);
            // The rewarded ad is bound to its unit id at construction; loadAd below starts the
            // request.
            RewardedAd rewardedAd = new RewardedAd(this, list.get(loadIndex).getAdPlaceID());
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                    TAdGmRewardedBean ta = new TAdGmRewardedBean();
                    ta.setRewardedAd(rewardedAd);
                    ta.setAdFormatType(adSourceBean.getAdFormatType());
                    ta.setAdPlace(rewardedAdBean.getAdPlace());
                    ta.setAdSourceName(adSourceBean.getAdSourceName());
                    ta.setAdPlaceID(adSourceBean.getAdPlaceID());
                    rewardedAds.add(ta);

                    int adCount = rewardedAds.size();
                    // Called only on success, with the cache size after the append.
                    onVideoAvailable(adCount);
                    loadingVideoAds();
                }

                // Failure retries with the next source, exactly as in the interstitial chain.
                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    // Ad failed to load.
                    loadingVideoAds();
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            loadRewardedAdIndex++;
        }
    }

    //显示转盘广告
    protected void showInterstitialAds(final AdCloseListener listener) {
        LogUtils.e("showInterstitialAds");
        if (!DataUtils.arrayIsEmpty(interstitialAds)) {
            // Replaces the load listener, so clicks are reported to the server and closes reach
            // the caller; this listener triggers no further load.
            final TAdGmInterstitialBean ta = interstitialAds.get(0);
            LogUtils.e("show............");
            ta.getInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.e("showInterstitialAds onAdClicked");
                    //上报点击类型广告
                    NetRequestContract.getInstance().reqClickAd(ta.getAdSourceName(), ta.getAdFormatType(), ta.getAdPlaceID(), ta.getAdPlace(), null);
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });

            ta.getInterstitialAd().show();
            // The head is removed right after show(). Below the cap a load is still under way and
            // refills the cache, so the chain is started again only when this show took the cache
            // down from its cap.
            interstitialAds.remove(0);
            LogUtils.e("interstitialAds size:" + interstitialAds.size());
            if (interstitialAds.size() == MAX_LOADING_WHEEL_ADS - 1) loadingInterstitialAds();
        }
    }

    //显示退出广告
    protected void showQuitInterstitialAd(final AdCloseListener listener) {
        LogUtils.e("showQuitInterstitialAd");
        if (!DataUtils.arrayIsEmpty(quitInterstitialAds)) {
            // Same flow as showInterstitialAds, but applied to the quit cache.
            final TAdGmInterstitialBean ta = quitInterstitialAds.get(0);
            LogUtils.e("show............");
            ta.getInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.e("showQuitInterstitialAd onAdClicked");
                    //上报点击类型广告
                    NetRequestContract.getInstance().reqClickAd(ta.getAdSourceName(), ta.getAdFormatType(), ta.getAdPlaceID(), ta.getAdPlace(), null);
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });

            ta.getInterstitialAd().show();
            quitInterstitialAds.remove(0);
            if (quitInterstitialAds.size() == MAX_LOADING_WHEEL_ADS - 1) loadingQuitInterstitialAds();
        }
    }

    //显示关闭广告
    protected void showCloseInterstitialAd(final AdCloseListener listener) {
        LogUtils.e("showCloseInterstitialAd");
        if (!DataUtils.arrayIsEmpty(closeInterstitialAds)) {
            // Same flow as the other interstitial show methods, except that the activity finishes
            // after the ad is closed.
            final TAdGmInterstitialBean ta = closeInterstitialAds.get(0);
            LogUtils.e("show............");
            ta.getInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.e("showCloseInterstitialAd onAdClicked");
                    //上报点击类型广告
                    NetRequestContract.getInstance().reqClickAd(ta.getAdSourceName(), ta.getAdFormatType(), ta.getAdPlaceID(), ta.getAdPlace(), null);
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    // Runs after the caller's listener, so the caller can act before the activity
                    // finishes.
                    finish();
                }
            });

            ta.getInterstitialAd().show();
            closeInterstitialAds.remove(0);
        } else {
            // With no close ad cached, the activity closes at once and the caller's listener is
            // not called.
            finish();
        }
    }

    //显示视频广告
    protected void showVideoAds(final AdCloseListener listener) {
        LogUtils.e("showVideoAds");
        if (!DataUtils.arrayIsEmpty(rewardedAds)) {
            RewardedAd rewardedAd = rewardedAds.get(0).getRewardedAd();
            // The reward flag is set while the ad is showing and read when it closes.
            rewardedAd.show(BaseTurntableActivity.this, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    onUserEarned = true;
                }

                @Override
                public void onRewardedAdClosed() {
                    // The caller hears about the close only if a reward was earned; a video closed
                    // early gives no callback.
                    if (listener != null && onUserEarned) {
                        listener.onAdClose();
                    }
                    // Reset unconditionally so the next video starts without a reward.
                    onUserEarned = false;
                }
            });
            // Removed when show is called, not when the ad closes, so the same ad cannot be picked
            // twice.
            rewardedAds.remove(0);
            // Restart the chain only when this show dropped the cache from its cap of 2 to 1;
            // below that, a load is still pending.
            if (rewardedAds.size() == MAX_LOADING_VIDEO_ADS - 1) loadingVideoAds();
        }
    }

    //设置积分飞入动画
    protected void setPointsAnimation(ImageView start, final RelativeLayout range, View end) {
        final ImageView goods = new ImageView(mContext);
        goods.setScaleType(ImageView.ScaleType.CENTER);
        goods.setImageDrawable(start.getDrawable());
        // A 100x100 px copy of the start image is added to the range; it sits at the range's
        // top-left, so its translation equals its position in range coordinates.
        range.addView(goods, new RelativeLayout.LayoutParams(100, 100));

        int[] pos = new int[2];
        range.getLocationInWindow(pos);
        int[] viewPos = new int[2];
        start.getLocationInWindow(viewPos);
        int[] imgPos = new int[2];
        end.getLocationInWindow(imgPos);
        // Window positions are turned into range coordinates. The flight starts at the centre of
        // the start view and ends at a fifth of the end view's width along its top edge. With the
        // range at (0,200) and an 80x80 start view at (40,500), startX = 40 + 40 = 80 and startY =
        // 300 + 40 = 340.
        float startX = viewPos[0] - pos[0] + start.getWidth() / 2;
        float startY = viewPos[1] - pos[1] + start.getHeight() / 2;
        float endX = imgPos[0] - pos[0] + end.getWidth() / 5;
        float endY = imgPos[1] - pos[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        float toX = (startX + endX) / 2;
        // The control point lies halfway across horizontally, at the start height, so the copy
        // moves sideways first and then curves into the target.
        path.quadTo(toX, startY, endX, endY);
        mPathMeasure = new PathMeasure(path, false);

        // The animation runs along the path's arc length for 1000 ms with a linear interpolator,
        // so the copy moves at constant speed along the curve.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        mValueAnimator.setDuration(1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Converts the animated distance into a point on the curve, written into
                // mCurrentPosition.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        mValueAnimator.start();
        // The listener is attached after start(), but it still receives the end event, which
        // arrives later.
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils.d("", "-----------------onAnimationEnd-------------------");
                if (range != null) {
                    // The temporary copy is removed before the sound plays and the subclass is
                    // notified.
                    range.removeView(goods);
                }
                //音效
                MediaManage.getInstance().playGoldCoin();
                //动画结束后
                onPointsAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Called once per animation, after the copy has been removed and the coin sound has started.
     */
    protected abstract void onPointsAnimationEnd();

    /**
     * Called after each successful wheel ad load, with the new cache size (1 or 2).
     */
    protected abstract void onWheelAvailable(int adCount);

    /**
     * Called after each successful rewarded load, with the new cache size.
     */
    protected abstract void onVideoAvailable(int adCount);

    @Override
    public void onBackPressed() {
        // Only delegates to the parent; it shows no quit or close ad.
        super.onBackPressed();
    }

    /**
     * Callback that the show methods run when an ad closes, or for rewarded ads only when a reward
     * was earned.
     */
    public interface AdCloseListener {
        void onAdClose();
    }
}
