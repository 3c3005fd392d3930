/*
 * Shown after a call ends as a full-width window sized to its content, with a short call-quality
 * survey, a native ad and sometimes an interstitial ad. initialize picks the survey options from
 * the answered or unanswered resource arrays, depending on the connected flag, starts the native
 * ad and, half the time, builds an interstitial helper. Close and cancel both go through
 * handlerCloseClick, which shows the interstitial first when one exists. Submit needs a selected
 * answer and sends it with the room ID before finishing. The caller supplies KEY_CONNECTED_STATUS
 * and KEY_ROOM_ID.
 */
package com.calriza.freecallpro.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.InvestigationAdapter;
import com.calriza.freecallpro.base.AdBean;
import com.calriza.freecallpro.bean.AnswerBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.contract.MyAdListener;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.MyInterstitialAdHelper;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 通话结束界面
 */

public class EndCallActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_CONNECTED_STATUS = "key_connected_status";    // 是否接通状态
    /**
     * Its value is passed as the first argument of the quality-submit request; if the extra is
     * missing, roomId is null.
     */
    public static final String KEY_ROOM_ID = "key_room_id";
    private TextView tvReason, tvClose, tvSubmit, tvCancel;
    private RecyclerView recyclerView;
    private FrameLayout flAdplace;
    /**
     * A missing extra defaults to false, which selects the unanswered-call options.
     */
    private boolean connectedStatus;
    private String roomId;

    private List<AnswerBean> answerBeans = new ArrayList<>();
    private InvestigationAdapter investigationAdapter;
    /**
     * Null unless the random draw in initialize built it; handlerCloseClick checks for null before
     * using it.
     */
    private MyInterstitialAdHelper myInterstitialAdHelper;

    @Override
    public int getLayout() {
        return R.layout.activity_end_call;
    }

    @Override
    public void initialize() {
        // Makes the window span the screen width but only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvReason = findViewById(R.id.tv_reason);
        tvClose = findViewById(R.id.tv_close);
        tvSubmit = findViewById(R.id.tv_submit);
        tvCancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recycler_view);
        flAdplace = findViewById(R.id.fl_adplace_holder);

        tvClose.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        connectedStatus = getIntent().getBooleanExtra(KEY_CONNECTED_STATUS, false);
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        investigationAdapter = new InvestigationAdapter(R.layout.item_investigation);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(investigationAdapter);

        if (connectedStatus == true) {
            String[] answerText = getResources().getStringArray(R.array.answerText);
            String[] answerCode = getResources().getStringArray(R.array.answerCode);
            List<String> answerTextList = Arrays.asList(answerText);
            List<String> answerCodeList = Arrays.asList(answerCode);
            // Texts and codes are paired by index, so each code array needs at least as many
            // entries as its text array, or get() throws. Extra codes are ignored. For example,
            // three texts and three codes give three AnswerBeans.
            for (int i = 0; i < answerTextList.size(); i++) {
                answerBeans.add(new AnswerBean(answerTextList.get(i), answerCodeList.get(i)));
            }
        } else {
            String[] unAnswerText = getResources().getStringArray(R.array.unAnswerText);
            String[] unAnswerCode = getResources().getStringArray(R.array.unAnswerCode);
            List<String> answerTextList = Arrays.asList(unAnswerText);
            List<String> answerCodeList = Arrays.asList(unAnswerCode);
            for (int i = 0; i < answerTextList.size(); i++) {
                answerBeans.add(new AnswerBean(answerTextList.get(i), answerCodeList.get(i)));
            }
        }
        // The adapter keeps track of which option is selected; handlerSubmitClick reads it back
        // with getSelectAnswer.
        investigationAdapter.replaceData(answerBeans);

        // 加载广告
        new MyNativeAdHelper.Builder()
                .setType(MyNativeAdHelper.TYPE_MID)
                .setContext(mContext)
                .setShowQzAd(false)
                .setAdsBean(AccountManage.getInstance().getAdData().getVoiceQualtityAds())
                .setAdViewListener(new OnNativeAdViewListener() {
                    @Override
                    public void onInsetAdView(View adView) {
                        // Clears the placeholder first, so a later ad view replaces the earlier
                        // one instead of stacking under it.
                        flAdplace.removeAllViews();
                        flAdplace.addView(adView);
                    }
                })
                .build().startLoading();

        // 插屏广告
        if (new Random().nextBoolean()) {
            myInterstitialAdHelper = new MyInterstitialAdHelper.Builder()
                    .setAdsBean(AccountManage.getInstance().getAdData().getCloseVoiceQualtityAds())
                    .setContext(mContext)
                    .setMaxLoading(1)
                    .setReplenish(false)
                    .build();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close and cancel act the same way, so both go through the interstitial path.
        if (i == R.id.tv_close || i == R.id.tv_cancel) {
            handlerCloseClick();
        } else if (i == R.id.tv_submit) {
            handlerSubmitClick();
        }
    }

    private void handlerCloseClick() {
        if (myInterstitialAdHelper == null) {
            finish();
        } else {
            // finish is called from both onAdClosed and onNothing, so the window closes whether or
            // not an ad was shown. An ad click only reports the click and does not finish by
            // itself.
            myInterstitialAdHelper.show(new MyAdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }

                @Override
                public void onNothing() {
                    finish();
                }

                @Override
                public void onAdClicked(AdBean adBean) {
                    NetRequestContract.getInstance().reqClickAd(adBean.getAdSourceName(), adBean.getAdFormatType(),
                            adBean.getAdPlaceID(), adBean.getAdPlace(), null);
                }
            });
        }
    }

    private void handlerSubmitClick() {
        AnswerBean selectAnswer = investigationAdapter.getSelectAnswer();
        // Null means no option was picked, so only a hint is shown and the window stays open.
        if (selectAnswer == null) {
            ToastUtil.show(R.string.str_not_selected_hint);
        } else {
            submitVoiceQuality(selectAnswer);
        }
    }

    private void submitVoiceQuality(AnswerBean answerBean) {
        showLoading();
        NetRequestContract.getInstance().reqSubmitVoiceQuality(
                roomId,
                Integer.parseInt(answerBean.getQualityCode()),
                answerBean.getContent(),
                new Back<String>() {
                    @Override
                    public void onBack(ResponseBean<String> backBean) {
                        // The response is not checked: any reply hides loading, shows the thanks
                        // message and closes the window.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtil.show(R.string.str_thank_fb);
                                finish();
                            }
                        });
                    }
                });
    }
}
