/*
 * Base fragment that builds four ad helpers from AccountManage's ad data and plays a points-icon
 * animation. loadingAd builds two interstitial helpers, a small native-ad helper and a
 * rewarded-video helper. Availability from three of them is forwarded to abstract hooks. Each show
 * method acts only when its helper exists and has an ad, reports clicks through NetRequestContract
 * and calls the caller's AdCloseListener on close. setPointsAnimation moves a copy of an icon
 * along a curve to a target view, then calls onPointsAnimationEnd.
 */
package com.calriza.freecallpro.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.MyAdListener;
import com.calriza.freecallpro.contract.MyRewardedAdListener;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.helper.MyInterstitialAdHelper;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.helper.RewardedAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.LogUtils;

public abstract class BaseTurnTableFragment extends BaseFragment {
    // 转盘广告
    protected MyInterstitialAdHelper wheelAdHelper;
    // 离开转盘广告
    protected MyInterstitialAdHelper leaveAdWheelHelper;
    // 转盘广告2
    protected MyNativeAdHelper wheel2AdHelper;
    //激励视频广告
    protected RewardedAdHelper rewardedAdHelper;
    //转盘广告间隔时间
    protected int wheelAdInterval = AccountManage.getInstance().getAccount().getWheelInterval();
    //激励式视频广告间隔时间
    protected int videoAdInterval = AccountManage.getInstance().getAccount().getVideoInterval();
    protected ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();

    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];

    /**
     * Builds the helpers in a fixed order; calling it again replaces each helper with a new one.
     */
    protected void loadingAd() {
        loadingWheelAd();
        loadingLeaveWheelAd();
        loadingWheel2Ad();
        loadingVideoAd();
    }

    /***
     * 加载转盘广告
     */
    protected void loadingWheelAd() {
        CommonAdsBean adsBean = AccountManage.getInstance().getAdData().getWheelAds();
        MyInterstitialAdHelper.Builder builder = new MyInterstitialAdHelper.Builder();
        builder.setContext(mContext);
        builder.setMaxLoading(2);
        builder.setReplenish(true);
        builder.setAdsBean(adsBean);
        // Availability changes of the wheel interstitial reach the subclass through
        // onWheelAvailable.
        builder.setAvailableListener(new MyInterstitialAdHelper.OnAvailableListener() {
            @Override
            public void onAvailable(boolean isAvailable) {
                onWheelAvailable(isAvailable);
            }
        });
        wheelAdHelper = builder.build();
    }

    /***
     * 加载离开转盘广告
     */
    protected void loadingLeaveWheelAd() {
        CommonAdsBean adsBean = AccountManage.getInstance().getAdData().getCloseAds();
        MyInterstitialAdHelper.Builder builder = new MyInterstitialAdHelper.Builder();
        builder.setContext(mContext);
        builder.setMaxLoading(1);
        builder.setReplenish(true);
        builder.setAdsBean(adsBean);
        // The empty listener means the subclass is never told whether a leave ad is ready;
        // showLeaveWheelAd checks haveAd itself before showing.
        builder.setAvailableListener(new MyInterstitialAdHelper.OnAvailableListener() {
            @Override
            public void onAvailable(boolean isAvailable) {
            }
        });
        leaveAdWheelHelper = builder.build();
    }

    /***
     * 加载转盘广告2
     */
    protected void loadingWheel2Ad() {
        CommonAdsBean adsBean = AccountManage.getInstance().getAdData().getWheelAds2();
        MyNativeAdHelper.Builder builder = new MyNativeAdHelper.Builder();
        builder.setAdsBean(adsBean);
        builder.setType(MyNativeAdHelper.TYPE_SMALL);
        builder.setContext(mContext);
        builder.setShowQzAd(true);
        // Instead of a flag, the native helper hands over a ready ad view, which is passed
        // unchanged to onWheel2Available.
        builder.setAdViewListener(new OnNativeAdViewListener() {

            @Override
            public void onInsetAdView(View view) {
                onWheel2Available(view);
            }
        });
        wheel2AdHelper = builder.build();
        wheel2AdHelper.setTransferTag("TurnTableFragment");
        wheel2AdHelper.startLoading();
    }

    /**
     * 加载激励式视频广告
     */
    protected void loadingVideoAd() {
        CommonAdsBean adsBean = AccountManage.getInstance().getAdData().getVideoAds();
        RewardedAdHelper.Builder builder = new RewardedAdHelper.Builder();
        builder.setContext(mContext);
        builder.setAdsBean(adsBean);
        builder.setMaxLoading(1);
        builder.setReplenish(true);
        builder.setAvailableListener(new RewardedAdHelper.OnAvailableListener() {
            @Override
            public void onAvailable(boolean isAvailable) {
                onVideoAvailable(isAvailable);
            }
        });
        rewardedAdHelper = builder.build();
        rewardedAdHelper.startLoading();
    }

    /**
     * 展示转盘广告
     */
    protected void showWheelAd(final AdCloseListener closeLis) {
        // With no helper or no loaded ad, nothing is shown and closeLis is never called, so
        // callers must not rely on it in that case.
        if (wheelAdHelper != null && wheelAdHelper.haveAd()) {
            wheelAdHelper.show(new MyAdListener() {

                @Override
                public void onAdClicked(AdBean ad) {
                    // The click report sends the clicked ad's source, format, placement ID and
                    // placement, and a null ad is not reported.
                    if (ad != null)
                        NetRequestContract.getInstance().reqClickAd(ad.getAdSourceName(), ad.getAdFormatType(), ad.getAdPlaceID(), ad.getAdPlace(), null);
                }

                @Override
                public void onAdClosed() {
                    if (closeLis != null) {
                        closeLis.onAdClose();
                    }
                }
            });
        }

    }

    protected void showLeaveWheelAd(final AdCloseListener closeLis) {
        if (leaveAdWheelHelper != null && leaveAdWheelHelper.haveAd()) {
            leaveAdWheelHelper.show(new MyAdListener() {
                @Override
                public void onAdClicked(AdBean ad) {
                    if (ad != null)
                        NetRequestContract.getInstance().reqClickAd(ad.getAdSourceName(), ad.getAdFormatType(), ad.getAdPlaceID(), ad.getAdPlace(), null);
                }

                @Override
                public void onAdClosed() {
                    if (closeLis != null) {
                        closeLis.onAdClose();
                    }
                }
            });
        }

    }

    protected void showVideoAds(final AdCloseListener closeLis) {
        if (rewardedAdHelper != null && rewardedAdHelper.haveAd()) {
            // The rewarded helper takes the host activity; getActivity() returns null while the
            // fragment is not attached.
            rewardedAdHelper.show(getActivity(), new MyRewardedAdListener() {

                @Override
                public void onAdClicked(AdBean ad) {
                    if (ad != null) {
                        NetRequestContract.getInstance().reqClickAd(ad.getAdSourceName(), ad.getAdFormatType(), ad.getAdPlaceID(), ad.getAdPlace(), null);
                    }
                }

                @Override
                public void onAdClosed(boolean isRewardedAd, boolean isReward) {
                    // closeLis is called when the ad shown was not a rewarded one, or when it was
                    // and its reward was earned. A rewarded video closed without the reward never
                    // calls it. closeLis must be non-null here.
                    if (!isRewardedAd) {
                        closeLis.onAdClose();
                    }
                    if (isRewardedAd && isReward) {
                        closeLis.onAdClose();
                    }

                }
            });
        }
    }


    /***
     * 转盘广告关闭的时候，所需要做的事情
     */
    public interface AdCloseListener {
        void onAdClose();
    }

    protected abstract void onWheelAvailable(boolean isAvailable); //加载成功后，相关界面处理

    protected abstract void onWheel2Available(View view); //加载成功后，相关界面处理

    protected abstract void onVideoAvailable(boolean isAvailable);//加载成功后，相关界面处理


    /***
     * 积分图标飞向目标控件的动画
     */
    protected void setPointsAnimation(final ImageView goods, RelativeLayout range, View locView) {
        // The new 100 by 100 pixel copy is the image that moves; the original icon stays in place,
        // and the copy is removed when the animation ends.
        ImageView secondGoods = new ImageView(mContext);
        secondGoods.setScaleType(ImageView.ScaleType.CENTER);
        secondGoods.setImageDrawable(goods.getDrawable());

        range.addView(secondGoods, new RelativeLayout.LayoutParams(100, 100));

        // 存放礼品图标当前的坐标值
        int[] location = new int[2];
        int[] frameLayoutLocation = new int[2];
        int[] endLocation = new int[2];

        // 获取父容器控件的位置坐标
        range.getLocationInWindow(frameLayoutLocation);
        // 获取该控件的位置坐标
        goods.getLocationInWindow(location);
        // 获取终点控件的位置坐标
        locView.getLocationInWindow(endLocation);

        // 开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
        float startX = location[0] - frameLayoutLocation[0] + goods.getWidth() / 2;
        // 起始点Y坐标：商品起始点-父布局起始点+该商品图片高度的一半
        float startY = location[1] - frameLayoutLocation[1] + goods.getHeight() / 2;

        // The end point lies a fifth of the way across locView's top edge. Example: with range at
        // window (0,100), goods at (200,800) sized 60x60 and locView at (500,100) with width 100,
        // the start is (230,730) and the end is (520,0).
        float endX = endLocation[0] - frameLayoutLocation[0] + locView.getWidth() / 5;

        float endY = endLocation[1] - frameLayoutLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the icon first moves
        // sideways and then bends toward the end; in the example it is (375,730).
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        mPathMeasure = new PathMeasure(path, false);

        // The animated value is the distance along the curve, from 0 to its full length, covered
        // over 1000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());

        valueAnimator.setDuration(1000);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The listener reads the mPathMeasure field, not a local, so it follows whichever path
            // the latest call built. The copy sits at range's top-left corner by default, so
            // setting its translation to each path point puts its top-left corner on the curve.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）

                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                secondGoods.setTranslationX(mCurrentPosition[0]);
                secondGoods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        // Although the listener is attached just after start(), it still receives the end
        // callback, which arrives a second later.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d("", "-----------------onAnimationEnd-------------------");
                // The copy is removed before the coin sound and the hook run, so range ends up as
                // it was before the call.
                if (range != null) {
                    range.removeView(secondGoods);
                }
                MediaManage.getInstance().playGoldCoin();
                onPointsAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Called once per animation, after the copy is removed and the coin sound has started.
     */
    protected abstract void onPointsAnimationEnd();
}
