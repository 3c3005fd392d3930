/*
 * Shows the account screen: the SIP account, invitation code and credit total, plus entries that
 * open other activities, a rating dialog and a feedback dialog. initialize binds the views,
 * registers with EventBus and caches the account bean from AccountManage. loadData then fills the
 * texts and starts loading a small native ad, whose view comes back through a listener and is
 * placed in the ad container. The texts are refreshed again on each onResume and on each
 * EventAccount event, and feedback goes out through NetRequestContract with the reply handled on
 * the UI thread.
 */
package com.calriza.freecallpro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.custom.FeedbackDialog;
import com.calriza.freecallpro.custom.ScoreDialog;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.AboutActivity;
import com.calriza.freecallpro.ui.activity.CountryRateActivity;
import com.calriza.freecallpro.ui.activity.SettingActivity;
import com.calriza.freecallpro.ui.activity.SmallNumberActivity;
import com.calriza.freecallpro.ui.activity.TopUpCreditsActivity;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used both as the log tag and as the transfer tag handed to the ad helper.
     */
    private static final String TAG = AccountFragment.class.getSimpleName();
    private XTitleBar xTitleBar;
    private TextView mTvAccount;
    private TextView mTvCredits;
    private TextView mTvRateUs;
    private TextView mTvFeeback;
    private TextView mTvAbout;
    /**
     * Read once in initialize. updateDataToView takes the account and invite texts from this
     * cached object, while showCredits rereads the account from AccountManage each time.
     */
    private ResSignUpAndSignInBean accBean;
    private TextView mTvTopUp;
    private TextView mTvPrice;
    private TextView mTvInvitation;
    private TextView mTvNumber;
    /**
     * Holds the most recent feedback dialog, so that a successful reply can dismiss it; each tap
     * on feedback replaces it.
     */
    private FeedbackDialog feedbackDialog;
    private FrameLayout mContainer;
    /**
     * Time in milliseconds of the last feedback request sent. It starts at 0, so the first submit
     * always passes the 1000 ms check in handlerFeedback.
     */
    private long lastSendTime = 0;

    @Override
    public int getLayout() {
        return R.layout.fragment_account;
    }

    @Override
    public void initialize() {
        // The guard keeps a second initialize from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xTitleBar = mContextView.findViewById(R.id.titleBar_headFastLib);
        mTvAccount = mContextView.findViewById(R.id.tv_account);
        mTvCredits = mContextView.findViewById(R.id.tv_credits);
        mTvRateUs = mContextView.findViewById(R.id.tv_rate_us);
        mTvFeeback = mContextView.findViewById(R.id.tv_feeback);
        mTvAbout = mContextView.findViewById(R.id.tv_about);
        mTvTopUp = mContextView.findViewById(R.id.tv_top_up);
        mTvPrice = mContextView.findViewById(R.id.tv_price);
        mTvInvitation = mContextView.findViewById(R.id.tv_invitation);
        mTvNumber = mContextView.findViewById(R.id.tv_number);
        mContainer = mContextView.findViewById(R.id.ad_container);

        xTitleBar.setTitle(R.string.str_account_big);
        // The fragment has no back button, and the tools slot of the title bar is turned into the
        // settings button.
        xTitleBar.getTvBack().setVisibility(View.GONE);
        xTitleBar.getTvTools().setBackgroundResource(R.drawable.ic_setting);
        xTitleBar.getTvTools().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        accBean = AccountManage.getInstance().getAccount();

        // These six views share the switch in onClick, keyed by view id. The account, credits and
        // invitation texts have no listener.
        mTvFeeback.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mTvRateUs.setOnClickListener(this);
        mTvPrice.setOnClickListener(this);
        mTvNumber.setOnClickListener(this);
        mTvTopUp.setOnClickListener(this);
    }


    @Override
    protected void loadData() {
        updateDataToView();
        // 设置广告
        CommonAdsBean commonAdsBean = AccountManage.getInstance().getAdData().getAccountAds();
        refreshAd(commonAdsBean);

    }

    private void showCredits() {
        if (mTvCredits != null) {
            // Concatenating with an empty string turns the points value into text. An int passed
            // directly would select setText(int), which looks the value up as a string resource
            // id.
            mTvCredits.setText(AccountManage.getInstance().getAccount().getTotalPoints() + "");
        }
    }

    private void updateDataToView() {
        // 账号\积分\邀请
        String strAccount = String.format(getResources().getString(R.string.str_account_data), accBean.getSip());
        String strInvite = String.format(getResources().getString(R.string.str_invitation_data), accBean.getInviteCode());
        mTvAccount.setText(strAccount);
        mTvInvitation.setText(strInvite);

        showCredits();
    }

    /**
     * Builds a new small-format helper on each call. The loaded view is delivered to
     * onInsetAdView, which forwards it to insetAdView.
     */
    private void refreshAd(CommonAdsBean commonAdsBean) {
        LogUtils.e(TAG, "refreshAd");
        // 刷新广告
        MyNativeAdHelper myNativeAdHelper = new MyNativeAdHelper.Builder()
                .setShowQzAd(true)
                .setContext(mContext)
                .setType(MyNativeAdHelper.TYPE_SMALL)
                .setAdsBean(commonAdsBean)
                .setAdViewListener(new OnNativeAdViewListener() {
                    @Override
                    public void onInsetAdView(View nativeAdView) {
                        insetAdView(nativeAdView);
                    }
                })
                .build();
        myNativeAdHelper.setTransferTag(TAG);
        myNativeAdHelper.startLoading();
    }

    /**
     * MAIN thread mode makes the view updates run on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountEvent(EventAccount update) {
        updateDataToView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, so values changed while another screen was
        // in front are shown.
        updateDataToView();
    }

    private void insetAdView(View view) {
        // The ad can arrive after the host activity has gone; in that case the callback returns
        // without touching any view.
        if (getActivity() == null || getActivity().isFinishing() || mContext == null) {
            return;
        }
        // 添加广告视图
        if (view == null) {
            // A null view means no ad is available, so the container is hidden rather than left
            // empty.
            mContainer.setVisibility(View.GONE);
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        // Clearing first makes a repeated load replace the previous ad instead of stacking a
        // second one below it.
        mContainer.removeAllViews();
        mContainer.addView(view);
        // The ad layout must contain tv_native_ad_close. Its click removes the ad and hides the
        // container until the next load.
        view.findViewById(R.id.tv_native_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rate_us:
                showScoreDialog();
                break;
            case R.id.tv_feeback:
                // Each tap builds a fresh dialog and stores it in the field. The submitted text is
                // passed to handlerFeedback.
                feedbackDialog = new FeedbackDialog(getContext());
                feedbackDialog.setOnClickListener(new FeedbackDialog.OnClickListener() {
                    @Override
                    public void onClick(String text) {
                        handlerFeedback( text);
                    }
                });
                feedbackDialog.show();
                break;
            case R.id.tv_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.tv_top_up:
                // 跳转充值界面
                startActivity(new Intent(getContext(), TopUpCreditsActivity.class));
                break;
            case R.id.tv_price:
                startActivity(new Intent(getContext(), CountryRateActivity.class));
                break;
            case R.id.tv_number:
                startActivity(new Intent(getContext(), SmallNumberActivity.class));
                break;
        }
    }

    private void showScoreDialog() {
        new ScoreDialog(getContext()).show();
    }

    private void handlerFeedback(String text) {
        // Submits less than 1000 ms apart are dropped without any message. For example, with
        // lastSendTime 0 the first submit is sent; a second one 600 ms later is ignored; one at
        // 1001 ms is sent.
        if (System.currentTimeMillis() - lastSendTime > 1000) {
            // 显示加载框
            showLoading();
            // 请求反馈
            NetRequestContract.getInstance().reqFeedback(text, new Back<String>() {
                @Override
                public void onBack(ResponseBean<String> backBean) {
                    // The reply may arrive off the main thread after the fragment has left its
                    // activity. It is only handled while the activity is alive, and then on the UI
                    // thread.
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 隐藏加载框
                                hideLoading();
                                // 隐藏输入框
                                hideInput();
                                // There are three outcomes. A null reply shows the network error.
                                // A non-zero code shows the server message. Code 0 shows the
                                // returned text and closes the dialog. On failure the dialog stays
                                // open, so the same text can be sent again.
                                if (backBean == null) {
                                    ToastUtil.show(R.string.str_net_err_try_again);
                                } else if (backBean != null && backBean.getCode() != 0) {
                                    ToastUtil.show(backBean.getMsg());
                                } else {
                                    ToastUtil.show(backBean.getData());
                                    // 关闭弹框
                                    if (feedbackDialog != null) {
                                        feedbackDialog.dismiss();
                                    }

                                }
                            }
                        });
                    }

                }
            });
            // The time is stamped when the request is sent, not when it returns, so the 1000 ms
            // window counts from the moment of sending.
            lastSendTime = System.currentTimeMillis();
        }
    }

    /**
     * Requires an attached activity; the only call here comes after the activity was checked. If
     * the decor view has not been created, peekDecorView returns null and nothing is hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initialize, so that no EventAccount is delivered to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
