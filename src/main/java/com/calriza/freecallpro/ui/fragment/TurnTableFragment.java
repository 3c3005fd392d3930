/*
 * Runs a points wheel and a rewarded-video offer and shows the account's total points, today's
 * points and today's wheel count. A wheel tap shows an ad; when it closes, the server is asked for
 * the prize, and the wheel then spins to the segment holding that amount. When the spin ends, a
 * credits dialog appears, and dismissing it starts the wheel cooldown and the points animation,
 * after which the counters are redrawn. A video reward also goes through the dialog, and its
 * dismissal plays a coin sound and redraws the counters. Every step runs through one main-looper
 * Handler, and that handler reads the shared availability flags that the two countdown timers keep
 * setting.
 */
package com.calriza.freecallpro.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriza.easeandroid.custom.LotteryView;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.base.BaseTurnTableFragment;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.custom.NumberRunningTextView;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.ui.activity.CheckInActivity;
import com.calriza.freecallpro.ui.activity.InviteActivity;
import com.calriza.freecallpro.ui.activity.SetPhoneActivity;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class supplies accBean, the ad helpers, the intervals and the ad callbacks that this
 * class overrides; onClick serves the four action texts.
 */
public class TurnTableFragment extends BaseTurnTableFragment implements View.OnClickListener {
    /**
     * Each value is used both as a message's what and, for the two follow-up steps, as the arg2
     * that the credits dialog sends back when it is dismissed.
     */
    private static final int WHAT_START_LOTTERY = 0x02,    //开始抽奖
            WHAT_SHOW_QUIT_WHEEL = 0x04,    //退出抽奖结果页面
            WHAT_VIDEO_POINTS_BACK = 0x05, //视频广告奖励积分
            WHAT_SHOW_CREDITS_DIALOG = 0x06, //显示credits结果的弹框
            WHAT_POINTS_ANIMATION = 0x07; //转盘积分动画加积分事件


    /**
     * This request code is matched in onActivityResult so that only a return from check-in
     * refreshes the counters.
     */
    private static final int REQ_UPDATE_CREDITS = 0x11;
    /**
     * The order here is the segment order on the wheel: setTexts labels the segments with it, and
     * a prize amount maps to its segment by position, so 100 is segment index 4.
     */
    private static final Integer points[] = {5, 10, 20, 50, 100, 2, 200, 500};
    private static final List<Integer> pointsArr = Arrays.asList(points);
    /**
     * Both flags are set by the base class's ad-load callbacks, and each is one of the conditions
     * for enabling its control.
     */
    private boolean haveCachingVideo = false,    //是否有缓存的视频广告
            haveCachingWheel = false;    //是否已经加载了缓存广告
    /**
     * Each flag is cleared while its countdown runs and set again when the countdown finishes.
     */
    private boolean videoIntervalSatisfy = true, //视频点击间隔
            wheelIntervalSatisfy = true;    //轮盘点击间隔
    private TextView mTvInvite;
    private TextView mTvSetPhone;
    private TextView mTvWatchVideo;
    private TextView mTvTodayCredits;
    private TextView mTvTodayWheel;
    private TextView mTvCheckIn;
    private ImageView mIvStart;
    private ImageView mIvTotalPoints;
    private LotteryView lotteryView;
    private FrameLayout flAdSpace;
    private RelativeLayout mRl;
    private NumberRunningTextView mTvTotalCredits;
    /**
     * Both fields are read from AccountManage once, when the fragment is constructed; mTodayPoints
     * is then kept up to date here by adding each reward.
     */
    private int mTotalPoints = AccountManage.getInstance().getAccount().getTotalPoints();
    private int mTodayPoints = AccountManage.getInstance().getTodayPoints();

    /**
     * Network callbacks post here, so the spin, the dialog and the view updates all run on the
     * main thread. The sender calls removeMessages just before each send, so at most one message
     * of each kind waits in the queue.
     */
    private Handler turntableHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This is the step that follows dismissal of a video-reward dialog.
                case WHAT_VIDEO_POINTS_BACK:
                    MediaManage.getInstance().playGoldCoin();
                    updateTotalPointsToView();
                    updateTodayPointsToView();
                    break;
                // This is the step that follows dismissal of a wheel-result dialog; it starts the
                // cooldown before the animation, and the animation's end later posts
                // WHAT_SHOW_QUIT_WHEEL.
                case WHAT_POINTS_ANIMATION:
                    wheelAdTimer.start();
                    setPointsAnimation(mIvStart,mRl,mIvTotalPoints);
                    break;

                case WHAT_START_LOTTERY: //开始抽奖
                    // The prize amount is turned back into a segment index, so 50 becomes 3. An
                    // amount missing from pointsArr gives -1. If the wheel is disabled, no spin
                    // happens.
                    if (lotteryView.isEnabled())
                        lotteryView.startLottery(pointsArr.indexOf(msg.arg1));
                    break;
                case WHAT_SHOW_QUIT_WHEEL://退出抽奖结果页面
                    updateTotalPointsToView();
                    updateTodayPointsToView();
                    updateTodayWheels();
                    break;

                case WHAT_SHOW_CREDITS_DIALOG://抽奖成功弹窗
                    showCreditsDialog(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_turn_table;
    }

    @Override
    public void initialize() {

        // The isRegistered check keeps a second call to initialize from registering the fragment
        // twice, which would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTvInvite =  mContextView.findViewById(R.id.tv_invite);
        mTvSetPhone =  mContextView.findViewById(R.id.tv_set_phone);
        mTvWatchVideo =  mContextView.findViewById(R.id.tv_watch_video);
        mTvTotalCredits =  mContextView.findViewById(R.id.tv_total_credits);
        mTvTodayCredits =  mContextView.findViewById(R.id.tv_today_credits);
        mTvTodayWheel =  mContextView.findViewById(R.id.tv_today_wheel);
        mTvCheckIn =  mContextView.findViewById(R.id.tv_check_in);
        mIvStart =  mContextView.findViewById(R.id.iv_start);
        mIvTotalPoints =  mContextView.findViewById(R.id.iv_total_points);
        mRl =  mContextView.findViewById(R.id.relative_layout);
        lotteryView =  mContextView.findViewById(R.id.lottery_view);
        flAdSpace =  mContextView.findViewById(R.id.fl_advertisingspace);
        mTvSetPhone.setOnClickListener(TurnTableFragment.this);
        mTvInvite.setOnClickListener(TurnTableFragment.this);
        mTvWatchVideo.setOnClickListener(TurnTableFragment.this);
        mTvCheckIn.setOnClickListener(TurnTableFragment.this);

        // The wheel starts disabled and is only enabled by setWheelLotteryAvailable once an ad is
        // cached and the other conditions hold.
        lotteryView.setEnabled(false);
        lotteryView.setTexts(pointsArr);
        lotteryView.setLotteryListener(new LotteryView.OnLotteryListener() {
            @Override
            public void onLotteryStatus(int status) {
                switch (status) {
                    case LotteryView.STATUS_CLICK://点击转盘
                        LogUtils.e("点击了转盘------------------------");
                        // The points request is made only from the ad's close callback, so the
                        // prize is fetched after the ad has been shown.
                        showWheelAd(new AdCloseListener() {
                            @Override
                            public void onAdClose() {
                                rotation();
                            }
                        });
                        break;

                    case LotteryView.STATUS_END://罗盘停止跳转弹框页面
                        // The wheel is marked unavailable as soon as the spin ends, before the
                        // cooldown timer has started, so a tap during the dialog cannot start
                        // another spin.
                        wheelIntervalSatisfy=false;
                        Message message = new Message();
                        message.what = WHAT_SHOW_CREDITS_DIALOG;
                        // getResult is treated as one-based here: a result of 4 maps to
                        // pointsArr.get(3), which is 50, the amount shown in the dialog.
                        message.arg1 = pointsArr.get(lotteryView.getResult() - 1);
                        message.arg2=WHAT_POINTS_ANIMATION;
                        turntableHandler.removeMessages(WHAT_SHOW_CREDITS_DIALOG);
                        turntableHandler.sendMessage(message);
                        break;
                }
            }
        });
    }

    /**
     * nextStep is a message code that is sent on dismiss, so one dialog serves both the wheel path
     * and the video path.
     */
    private void showCreditsDialog(int credits, int nextStep) {
        CreditsDialog creditsDialog = new CreditsDialog(mContext, credits, AccountManage.getInstance().getAccount().getTotalPoints(), true);
        creditsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any earlier copy of the step is removed first, so it runs once per dismissal.
                turntableHandler.removeMessages(nextStep);
                turntableHandler.sendEmptyMessage(nextStep);
            }
        });
        // If the host activity is gone, the dialog is not shown, its dismiss listener never fires,
        // and the follow-up step does not run.
        if (getActivity() != null && !getActivity().isFinishing() && mContext != null) {
            creditsDialog.show();
        }
    }

    @Override
    protected void loadData() {
        loadingAd();
        updateTotalPointsToView();
        updateTodayPointsToView();
        updateTodayWheels();
    }

    private void rotation() {
        // When the daily wheel limit is exceeded, the ad has still been shown, but no request is
        // made and the wheel does not spin.
        if (!accBean.isWheelExceed()) {
            reqWheelPoints();
        }
    }

    //更新视图总积分数量
    private void updateTotalPointsToView() {

            // The total is read from AccountManage rather than from mTotalPoints, so account
            // events and check-in results show here too.
            String str = String.valueOf(AccountManage.getInstance().getAccount().getTotalPoints());
            LogUtils.e("总积分是:" + str);
            mTvTotalCredits.setContent(str);
    }

    //更新日积分数量
    private void updateTodayPointsToView() {
        // This uses the local running sum, which onActivityResult resets from AccountManage after
        // a check-in.
        String str = String.valueOf(mTodayPoints);
        mTvTodayCredits.setText(str);
    }

    //更新日转盘次数
    private void updateTodayWheels() {
        // The text takes the form count/maximum, for example 3/10.
        int maxNum = accBean.getMaxDailyWheels();
        int has = AccountManage.getInstance().getTodayWheelCount();
        mTvTodayWheel.setText(has + "/" + maxNum);
    }

    /**
     * The update is delivered on the main thread, so it can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountEvent(EventAccount eventAccount) {

        updateTotalPointsToView();
    }

    @Override
    protected void onPointsAnimationEnd() {
        turntableHandler.removeMessages(WHAT_SHOW_QUIT_WHEEL);
        turntableHandler.sendEmptyMessage(WHAT_SHOW_QUIT_WHEEL);
    }

    @Override
    protected void onWheelAvailable(boolean have) {
        haveCachingWheel = have;
        setWheelLotteryAvailable();
    }

    //视频加载完成回调
    @Override
    protected void onVideoAvailable(boolean have) {
        haveCachingVideo = have;
        setWatchVideoAvailable();
    }

    private void setWatchVideoAvailable() {
        // The button is enabled only while a video is cached, no cooldown is running and the
        // helper reports an ad. Enabling it replaces the countdown text with the normal label.
        if (haveCachingVideo && videoIntervalSatisfy && rewardedAdHelper.haveAd()) {
            mTvWatchVideo.setEnabled(true);
            mTvWatchVideo.setText(R.string.str_watch_video_credits);
        } else {
            // When the button is already disabled, the method returns early, so calls on every
            // timer tick do nothing more.
            if (!mTvWatchVideo.isEnabled()) return;
            mTvWatchVideo.setEnabled(false);
        }
    }

    private void setWheelLotteryAvailable() {
        // Any one of these failing disables the wheel: no cached ad, a cooldown running, no ad in
        // the helper, or a wheel count of zero or less.
        if (!haveCachingWheel || !wheelIntervalSatisfy || !wheelAdHelper.haveAd() || AccountManage.getInstance().getTodayWheelCount() <= 0) {
            if (!lotteryView.isEnabled()) {
                return;
            }
            lotteryView.setEnabled(false);
            return;
        }

        lotteryView.setEnabled(true);
    }

    private void reqWheelPoints() {
        NetRequestContract.getInstance().reqLotteryPoints(new Back<ResPointsBean>() {
            @Override
            public void onBack(ResponseBean<ResPointsBean> resPointsBean) {
                // A null response is taken as a network failure; nothing is credited and the wheel
                // does not spin.
                if (resPointsBean == null) {
                    ToastUtil.show(R.string.str_net_err_try_again);
                    return;
                }
                if (resPointsBean != null && resPointsBean.getCode() != 0) {
                    ToastUtil.show(resPointsBean.getMsg());
                } else {

                    ResPointsBean data = resPointsBean.getData();
                    LogUtils.e("请求转盘返回的数据:" + resPointsBean.toString());
                    // The server's total replaces the stored total, while the prize is added to
                    // today's points and the wheel count is updated.
                    AccountManage.getInstance().updateTotalPoints(data.getTotalPoints());
                    AccountManage.getInstance().addTodayPoints(data.getPoints());
                    AccountManage.getInstance().updateTodayWheelCount();

                    mTotalPoints = data.getTotalPoints();
                    mTodayPoints = mTodayPoints + data.getPoints();
                    Message message = new Message();
                    message.what = WHAT_START_LOTTERY;
                    // Only the prize amount travels to the handler, which looks up its segment to
                    // spin to.
                    message.arg1 = data.getPoints();
                    turntableHandler.removeMessages(WHAT_START_LOTTERY);
                    turntableHandler.sendMessage(message);
                }
            }
        });
    }

    private void reqVideoPoints() {
        NetRequestContract.getInstance().reqVideoPoints(new Back<ResPointsBean>() {
            @Override
            public void onBack(final ResponseBean<ResPointsBean> backBean) {
                // The callback is dropped when the fragment has no live activity, so neither the
                // toast nor the dialog is attempted.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            // The handling matches the wheel path, except that the wheel count is
                            // left unchanged and the result goes straight to the credits dialog.
                            AccountManage.getInstance().updateTotalPoints(backBean.getData().getTotalPoints());
                            AccountManage.getInstance().addTodayPoints(backBean.getData().getPoints());

                            mTotalPoints = backBean.getData().getTotalPoints();
                            mTodayPoints = mTodayPoints + backBean.getData().getPoints();
                            Message message = new Message();
                            message.what = WHAT_SHOW_CREDITS_DIALOG;
                            message.arg1 = backBean.getData().getPoints();
                            // On dismiss, the dialog posts WHAT_VIDEO_POINTS_BACK, which plays the
                            // coin sound and redraws the counters.
                            message.arg2 = WHAT_VIDEO_POINTS_BACK;
                            turntableHandler.removeMessages(WHAT_SHOW_CREDITS_DIALOG);
                            turntableHandler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onWheel2Available(View nativeAdMainView) {
        // This does nothing when the activity is gone. A null view hides the ad space; otherwise,
        // the space is cleared before the view is added so it only ever holds one ad.
        if (getActivity() != null && !getActivity().isFinishing() && mContext != null) {
            if (nativeAdMainView == null) {
                flAdSpace.setVisibility(View.GONE);
            } else {
                flAdSpace.setVisibility(View.VISIBLE);
                flAdSpace.removeAllViews();
                flAdSpace.addView(nativeAdMainView);
                // The close control inside the native ad view empties and hides the space.
                nativeAdMainView.findViewById(R.id.tv_native_ad_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flAdSpace.removeAllViews();
                        flAdSpace.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * This counts down wheelAdInterval seconds with one tick per second and is started each time
     * the post-spin animation begins.
     */
    CountDownTimer wheelAdTimer = new CountDownTimer(wheelAdInterval * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            wheelIntervalSatisfy = false;
            // The remaining time is shown in whole seconds, so 29,400 ms left shows 29.
            lotteryView.setAvailableCountdown((int) (millisUntilFinished / 1000));
            setWheelLotteryAvailable();
        }

        @Override
        public void onFinish() {
            wheelIntervalSatisfy = true;
            setWheelLotteryAvailable();
        }
    };
    /**
     * This counts down videoAdInterval seconds and is started when the watch-video button is
     * tapped.
     */
    CountDownTimer videoAdTimer = new CountDownTimer(videoAdInterval * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            videoIntervalSatisfy = false;
            // The countdown replaces the button text until setWatchVideoAvailable restores the
            // label on re-enable.
            mTvWatchVideo.setText((millisUntilFinished / 1000) + " S");
            setWatchVideoAvailable();
        }

        @Override
        public void onFinish() {
            videoIntervalSatisfy = true;
            setWatchVideoAvailable();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_phone:
                startActivity(new Intent(mContext, SetPhoneActivity.class));
                break;

            case R.id.tv_watch_video:
                // The button is disabled and the cooldown started at the tap itself, not when the
                // ad closes, so a second tap cannot start another ad.
                if (!accBean.isAdClickExceed()) {
                    videoIntervalSatisfy = false;
                    setWatchVideoAvailable();
                    showVideoAds(new AdCloseListener() {
                        @Override
                        public void onAdClose() {
                            reqVideoPoints();
                        }
                    });
                    videoAdTimer.start();
                } else
                    ToastUtil.shortShow(getResources().getString(R.string.str_video_exceed_hint));
                break;
            case R.id.tv_invite:
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.tv_check_in:
                // A result is requested so that onActivityResult can refresh the counters once
                // check-in reports new credits.
                startActivityForResult(new Intent(mContext, CheckInActivity.class), REQ_UPDATE_CREDITS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A check-in added points: the counters are read again from the stored account.
        if (requestCode == REQ_UPDATE_CREDITS && resultCode == CheckInActivity.RES_UPDATE_CREDITS) {
            mTodayPoints = AccountManage.getInstance().getTodayPoints();
            updateTotalPointsToView();
            updateTodayPointsToView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and stops the countdowns so none reaches the views after destroy.
        turntableHandler.removeCallbacksAndMessages(null);
        wheelAdTimer.cancel();
        videoAdTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
