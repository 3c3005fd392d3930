/*
 * Runs a points wheel screen where each spin and each rewarded video first shows an ad, then asks
 * the server for points and shows the award. A wheel click shows an interstitial ad, then sends a
 * lottery request; the reply updates the stored account and posts a spin message that stops the
 * wheel on the returned prize. When the spin ends, a dialog appears, a cooldown starts and the
 * points are animated. The video button follows the same pattern with a rewarded ad, its own
 * request and its own cooldown. Two flags per feature, ad cached and cooldown over, together with
 * the inherited ad lists, decide when the wheel and the button are enabled.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriza.easeandroid.custom.LotteryView;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.base.BaseTurntableActivity;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.custom.NumberRunningTextView;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.Arrays;

/**
 * The base class chain provides accBean, the ad lists, the interval values, showInterstitialAds,
 * showVideoAds and the points animation, which this class wires to its views.
 */
public class TurnTableActivity extends BaseTurntableActivity implements View.OnClickListener {

    private TextView mTvInvite, mTvSetPhone, mTvWatchVideo, mTvTodayCredits, mTvCheckIn;
    private NumberRunningTextView mTvTotalCredits;
    private ImageView mIvStart, mIvTotalPoints;
    private RelativeLayout mRl;
    private LotteryView lotteryView;
    private FrameLayout flAdSpace;

    private static final int WHAT_START_LOTTERY = 2;
    private static final int WHAT_VIDEO_POINTS_BACK = 5;
    private static final int WHAT_SHOW_QUIT_WHEEL = 4;
    /**
     * Prize values in wheel-segment order. The same array labels the wheel, maps a 1-based spin
     * result to points (result 3 gives 20) and maps server points back to a 0-based segment index
     * (50 gives 3).
     */
    private static final Integer[] pointsArr = new Integer[]{5, 10, 20, 50, 100, 2, 200, 500};

    /**
     * Created while the activity is built, so it handles messages on the main thread and may touch
     * views. Each case re-reads the totals from AccountManage instead of carrying values in the
     * message.
     */
    private Handler turntableHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_START_LOTTERY:
                    // If the wheel has been disabled by the time this runs, no spin happens,
                    // although reqWheelPoints has already updated the account.
                    if (lotteryView.isEnabled())
                        lotteryView.startLottery(msg.arg1);
                    break;
                case WHAT_VIDEO_POINTS_BACK:
                    // Posted when a video reward dialog closes: plays the coin sound, then
                    // refreshes both counters.
                    MediaManage.getInstance().playGoldCoin();
                    updateTotalPointsToView();
                    updateTodayPointsToView();
                    break;
                // Posted when the points animation ends; refreshes both counters without a sound.
                case WHAT_SHOW_QUIT_WHEEL:
                    updateTotalPointsToView();
                    updateTodayPointsToView();
                    break;
            }
        }
    };

    /**
     * Request code for the check-in screen; counters are refreshed only for this code combined
     * with CheckInActivity's update result.
     */
    private static final int REQ_UPDATE_CREDITS = 17;

    @Override
    public int getLayout() {
        return R.layout.activity_turn_table;
    }

    @Override
    public void initialize() {
        mTvInvite = findViewById(R.id.tv_invite);
        mTvSetPhone = findViewById(R.id.tv_set_phone);
        mTvWatchVideo = findViewById(R.id.tv_watch_video);
        mTvTotalCredits = findViewById(R.id.tv_total_credits);
        mTvTodayCredits = findViewById(R.id.tv_today_credits);
        mTvCheckIn = findViewById(R.id.tv_check_in);
        mIvStart = findViewById(R.id.iv_start);
        mIvTotalPoints = findViewById(R.id.iv_total_points);
        mRl = findViewById(R.id.relative_layout);
        lotteryView = findViewById(R.id.lottery_view);
        flAdSpace = findViewById(R.id.fl_advertisingspace);

        mTvSetPhone.setOnClickListener(this);
        mTvInvite.setOnClickListener(this);
        mTvWatchVideo.setOnClickListener(this);
        mTvCheckIn.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        // The wheel starts disabled and becomes clickable only once setWheelLotteryAvailable sees
        // a cached interstitial, an elapsed cooldown and a non-empty ad list.
        lotteryView.setEnabled(false);
        lotteryView.setTexts(Arrays.asList(pointsArr));
        lotteryView.setLotteryListener(new LotteryView.OnLotteryListener() {
            @Override
            public void onLotteryStatus(int lotteryStatus) {
                switch (lotteryStatus){
                    // A click does not spin by itself: the interstitial is shown first, and the
                    // points request starts only after it closes.
                    case LotteryView.STATUS_CLICK:
                        LogUtils.e("点击了转盘------------------------");
                        showInterstitialAds(new AdCloseListener() {
                            @Override
                            public void onAdClose() {
                                rotation();
                            }
                        });
                        break;
                    case LotteryView.STATUS_START:
                        break;
                    case LotteryView.STATUS_END:
                        // Clearing this flag keeps the wheel from being re-enabled until
                        // wheelAdTimer finishes, and that timer starts only when the award dialog
                        // is dismissed.
                        wheelIntervalSatisfy = false;
                        // getResult is treated as 1-based: a result of 1 reads pointsArr[0], which
                        // is 5 points. The dialog total comes from the account, which was updated
                        // before the spin.
                        int points = pointsArr[lotteryView.getResult() - 1];
                        CreditsDialog dialog = new CreditsDialog(mContext, points,
                                AccountManage.getInstance().getAccount().getTotalPoints(), true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // On dismiss the cooldown starts and the points animation runs;
                                // when the animation ends, onPointsAnimationEnd refreshes the
                                // counters.
                                wheelAdTimer.start();
                                setPointsAnimation(mIvStart, mRl, mIvTotalPoints);
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
        updateTotalPointsToView();
        updateTodayPointsToView();

        // Loads a small native ad for the wheel slot. A null view hides the slot; otherwise the
        // new view replaces any earlier one, and its close button empties and hides the slot.
        new MyNativeAdHelper.Builder()
                .setAdsBean(AccountManage.getInstance().getAdData().getWheelAds2())
                .setContext(mContext).setShowQzAd(true)
                .setType(MyNativeAdHelper.TYPE_SMALL)
                .setAdViewListener(new OnNativeAdViewListener() {
                    @Override
                    public void onInsetAdView(View adView) {
                        if (adView == null){
                            flAdSpace.setVisibility(View.GONE);
                        }else {
                            flAdSpace.setVisibility(View.VISIBLE);
                            flAdSpace.removeAllViews();
                            flAdSpace.addView(adView);
                            adView.findViewById(R.id.tv_native_ad_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    flAdSpace.removeAllViews();
                                    flAdSpace.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }).build().startLoading();
    }

    private void rotation(){
        // When isWheelExceed reports true, no request is sent, so the ad has been shown but
        // nothing spins.
        if (!accBean.isWheelExceed()){
            reqWheelPoints();
        }
    }

    /**更新状态*/
    private void updateTotalPointsToView(){
        String totalPoints = String.valueOf(AccountManage.getInstance().getAccount().getTotalPoints());
        mTvTotalCredits.setContent(totalPoints);
    }
    /**更新状态*/
    private void updateTodayPointsToView(){
        String todayPoints = String.valueOf(AccountManage.getInstance().getTodayPoints());

        mTvTodayCredits.setText(todayPoints);
    }

    @Override
    protected void onPointsAnimationEnd() {
        // Removing before sending keeps at most one refresh pending, so repeated animation ends
        // collapse into one.
        turntableHandler.removeMessages(WHAT_SHOW_QUIT_WHEEL);
        turntableHandler.sendEmptyMessage(WHAT_SHOW_QUIT_WHEEL);
    }

    /**
     * Both cached-ad flags are only ever set to true; nothing in this class clears them.
     */
    private boolean haveCachingVideo = false;
    //轮盘广告缓存
    private boolean haveCachingWheel = false;
    private boolean videoIntervalSatisfy = true;
    private boolean wheelIntervalSatisfy = true;

    @Override
    protected void onWheelAvailable(int count) {
        // A count of zero leaves the flag as it was but still rechecks the wheel, so a count of 0
        // after an earlier 2 keeps the wheel enabled if the other conditions hold.
        if (count > 0)
            haveCachingWheel = true;
        setWheelLotteryAvailable();
    }

    @Override
    protected void onVideoAvailable(int count) {
        if (count > 0)
            haveCachingVideo = true;
        setWatchVideoAvailable();
    }

    private void setWatchVideoAvailable(){
        // All three conditions must hold. When they do, the countdown text is replaced by the
        // normal label; otherwise the button is only disabled and keeps its current text.
        if (haveCachingVideo && videoIntervalSatisfy && !DataUtils.arrayIsEmpty(rewardedAds)){
            mTvWatchVideo.setEnabled(true);
            mTvWatchVideo.setText(R.string.str_watch_video_credits);
        }
        else
            mTvWatchVideo.setEnabled(false);
    }

    /**轮盘广告 间隔点击*/
    private void setWheelLotteryAvailable(){
        // Same three-way test for the wheel: a cached interstitial, the cooldown over, and a
        // non-empty interstitialAds list.
        if (haveCachingWheel && wheelIntervalSatisfy && !DataUtils.arrayIsEmpty(interstitialAds))
            lotteryView.setEnabled(true);
        else
            lotteryView.setEnabled(false);
    }

    private void reqWheelPoints(){
        NetRequestContract.getInstance().reqLotteryPoints(new Back<ResPointsBean>() {
            @Override
            public void onBack(ResponseBean<ResPointsBean> bean) {
                // A null reply counts as a network failure, and a non-zero code shows the server
                // message; in both cases the account is left unchanged and no spin is posted.
                if (bean == null){
                    ToastUtil.show(R.string.str_net_err_try_again);
                }else if (bean != null && bean.getCode() != 0){
                    ToastUtil.show(bean.getMsg());
                }else {
                    LogUtils.e("请求转盘返回的数据:" + bean.toString());
                    // The account is updated before the wheel turns, so the award is stored even
                    // if the spin message later finds the wheel disabled.
                    AccountManage.getInstance().updateTotalPoints(bean.getData().getTotalPoints());
                    AccountManage.getInstance().addTodayPoints(bean.getData().getPoints());

                    turntableHandler.removeMessages(WHAT_START_LOTTERY);
                    Message msg = new Message();
                    msg.what = WHAT_START_LOTTERY;
                    // Maps the awarded points to a segment: 100 gives index 4. A value not in
                    // pointsArr gives -1, which is passed on unchanged.
                    msg.arg1 = Arrays.asList(pointsArr).indexOf(bean.getData().getPoints());
                    // Sending through the handler runs startLottery on the main thread; removing
                    // first keeps only the newest spin pending.
                    turntableHandler.sendMessage(msg);
                }
            }
        });
    }

    private void reqVideoPoints(){
        NetRequestContract.getInstance().reqVideoPoints(new Back<ResPointsBean>() {
            @Override
            public void onBack(final ResponseBean<ResPointsBean> backBean) {
                // The reply is handled on the UI thread because it shows toasts and may open a
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("看视频返回信息:" + backBean);
                        if (backBean == null){
                            ToastUtil.show(R.string.str_net_err_try_again);
                        }else if (backBean != null && backBean.getCode() != 0){
                            ToastUtil.show(backBean.getMsg());
                        }else {
                            handlerPointsReward(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing for null data. Otherwise it credits the account and shows a dialog with the
     * server's points and total; dismissing the dialog posts the coin-sound refresh.
     */
    private void handlerPointsReward(final ResPointsBean bean) {
        if (bean == null)
            return;
        // Already called from inside runOnUiThread, so on the UI thread this runs at once instead
        // of being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountManage.getInstance().updateTotalPoints(bean.getTotalPoints());
                AccountManage.getInstance().addTodayPoints(bean.getPoints());
                CreditsDialog dialog = new CreditsDialog(mContext, bean.getPoints(),
                        bean.getTotalPoints(), true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        turntableHandler.removeMessages(WHAT_VIDEO_POINTS_BACK);
                        turntableHandler.sendEmptyMessage(WHAT_VIDEO_POINTS_BACK);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * wheelAdInterval is read once, when this field is initialised during construction, so later
     * changes do not affect the timer. It ticks every second and shows whole seconds left; for
     * example, 12,600 ms left shows 12.
     */
    CountDownTimer wheelAdTimer = new CountDownTimer(wheelAdInterval * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            wheelIntervalSatisfy = false;
            lotteryView.setAvailableCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enabling goes through setWheelLotteryAvailable, so the wheel stays disabled while
            // no interstitial is cached.
            wheelIntervalSatisfy = true;
            setWheelLotteryAvailable();
        }
    };

    /**
     * videoAdInterval is likewise read at construction. Each tick overwrites the button text with
     * whole seconds left; for example, 4,900 ms shows "4 S".
     */
    CountDownTimer videoAdTimer = new CountDownTimer(videoAdInterval * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            videoIntervalSatisfy = false;
            mTvWatchVideo.setText((millisUntilFinished / 1000) + " S");
        }

        @Override
        public void onFinish() {
            // The normal label returns only if a video ad is cached and rewardedAds is non-empty.
            videoIntervalSatisfy = true;
            setWatchVideoAvailable();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_set_phone:
                startActivity(new Intent(mContext, SetPhoneActivity.class));
                break;
            case R.id.tv_invite:
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.tv_watch_video:
                // Below the limit, the button is disabled and the cooldown starts at once, without
                // waiting for the ad; the points request runs only after the ad is closed.
                if (!accBean.isAdClickExceed()){
                    videoIntervalSatisfy = false;
                    setWatchVideoAvailable();
                    showVideoAds(new AdCloseListener() {
                        @Override
                        public void onAdClose() {
                            reqVideoPoints();
                        }
                    });
                    videoAdTimer.start();
                }
                else
                    ToastUtil.shortShow(getResources().getString(R.string.str_video_exceed_hint));
                break;
            case R.id.tv_check_in:
                startActivityForResult(new Intent(mContext, CheckInActivity.class), REQ_UPDATE_CREDITS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A check-in added points: the counters are read again from the stored account.
        if (requestCode == REQ_UPDATE_CREDITS && resultCode == CheckInActivity.RES_UPDATE_CREDITS) {
            updateTotalPointsToView();
            updateTodayPointsToView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending spin and refresh messages and stops both countdowns so no views are
        // touched after destroy.
        turntableHandler.removeCallbacksAndMessages(null);
        if (wheelAdTimer != null)
            wheelAdTimer.cancel();
        if (videoAdTimer != null)
            videoAdTimer.cancel();
    }
}
