/*
 * Hourly check-in screen that splits the day into 24 slots. Each slot is marked Missed, Current,
 * Not_yet or Checked from the clock and from today's stored sign list. Tapping the current hour
 * asks the server for points. On success it updates the account totals, records the hour in the
 * saved SignInRecordBean, rebuilds the grid and shows a CreditsDialog. Closing the dialog plays a
 * coin sound, updates the shown total, sets a result for the caller, posts EventAccount and shows
 * the native ad loaded at start, whose close button finishes the screen.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.SignInAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.SignInBean;
import com.calriza.freecallpro.bean.SignInRecordBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.custom.NumberRunningTextView;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set after a successful check-in, so the calling screen refreshes its points.
     */
    public static final int RES_UPDATE_CREDITS = 0x12;//返回积分

    private ImageView ivBack;
    private NumberRunningTextView tvTotalCredits;
    private RecyclerView rvCheckIn;

    private FrameLayout frameLayout;
    private FrameLayout mContainer;
    /**
     * Native ad view handed over by MyNativeAdHelper. It stays null if none arrives, and then no
     * ad follows the dialog.
     */
    private View adView;

    private SignInAdapter signInAdapter;


    /**
     * Cleared and refilled by every getSignInData, then passed to the adapter.
     */
    private List<SignInBean> signInBeans = new ArrayList<>();

    /**
     * Renewed by each getSignInData, so the hour read from it follows the clock while the screen
     * stays open.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Hours checked today, as the strings "0" to "23". It is replaced by an empty list when the
     * stored record is from another day.
     */
    private List<String> signList;

    @Override
    public void initialize() {
        ivBack = findViewById(R.id.iv_back);
        tvTotalCredits = findViewById(R.id.tv_total_credits);
        rvCheckIn = findViewById(R.id.rv_checkIn);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        mContainer = findViewById(R.id.ad_container);
        ivBack.setOnClickListener(this);

        // Six columns lay the 24 hourly slots out in four rows.
        rvCheckIn.setLayoutManager(new GridLayoutManager(this, 6));
        signInAdapter = new SignInAdapter(R.layout.item_sign_in);
        rvCheckIn.setAdapter(signInAdapter);
        signInAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilt from the clock first, so a screen left open past the hour taps the real
                // current hour.
                getSignInData();
                // Read after the rebuild, so a slot whose hour has passed now reads Missed and the
                // tap is ignored.
                String status = ((SignInBean) adapter.getData().get(position)).getSignStatus();
                if (status.equals("Current")) {
                    // The local record is saved only once the server has granted the points.
                    reqSignInPoints(position);
                }
            }
        });

        // The adapter already exists here, so this first build fills the grid.
        getSignInData();

        // Shows the stored total on opening. It changes only when a check-in dialog is dismissed.
        tvTotalCredits.setContent("" + AccountManage.getInstance().getAccount().getTotalPoints());

        //加载签到广告
        new MyNativeAdHelper.Builder().setContext(mContext).setType(MyNativeAdHelper.TYPE_FULL).setShowQzAd(false).setAdViewListener(new OnNativeAdViewListener() {
            @Override
            public void onInsetAdView(View adView) {
                // Only kept here; it is shown after a check-in dialog is dismissed.
                CheckInActivity.this.adView = adView;
            }
        }).build().startLoading();


    }

    private void getSignInData() {
        signInBeans.clear();
        mCalendar = Calendar.getInstance();

        SignInRecordBean signInRecordBean = AccountManage.getInstance().getSignData();
        // A record dated before today is ignored, so all slots open again at midnight. The stored
        // record is overwritten on the next successful check-in.
        if (signInRecordBean != null && DateTimeUtil.getTodayDate().equals(signInRecordBean.getDate())) {
            signList = signInRecordBean.getSigns();
        } else {
            signList = new ArrayList<>();
        }

        for (int i = 0; i < 24; i++) {
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            LogUtils.d("", "-------------hour-------------" + hour);
            // At 14:xx, slots 0 to 13 are Missed, 14 is Current and 15 to 23 are Not_yet. A slot
            // listed in signList then becomes Checked, which overrides all three.
            String signStatus = hour > i ? "Missed" : (hour == i ? "Current" : "Not_yet");

            if (!DataUtils.arrayIsEmpty(signList)) {
                if (signList.contains(String.valueOf(i))) {
                    signStatus = "Checked";
                }
            }

            // Each slot label is its hour and shows 10 points. The points actually granted come
            // from the server reply.
            SignInBean bean = new SignInBean(String.valueOf(i), "10", signStatus);
            signInBeans.add(bean);

        }

        if (signInAdapter != null) {
            signInAdapter.replaceData(signInBeans);
        }

    }


    private void reqSignInPoints(final int position) {
        showLoading();

        NetRequestContract.getInstance().reqCheckInPoints(new Back<ResPointsBean>() {
            @Override
            public void onBack(final ResponseBean<ResPointsBean> backBean) {
                runOnUiThread(new Runnable() {//切回主线程刷新ui
                    @Override
                    public void run() {

                        hideLoading();
                        // A null reply means the request failed, and nothing is recorded.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            return;
                        }

                        // Any non-zero code shows the server's message and leaves the slot
                        // unchecked.
                        if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                            return;
                        }

                        ResPointsBean pointsBean = backBean.getData();
                        AccountManage.getInstance().updateTotalPoints(pointsBean.getTotalPoints());
                        AccountManage.getInstance().addTodayPoints(pointsBean.getPoints());

                        // An empty list from the rebuild is replaced by a fresh one before the
                        // hour is added.
                        if (DataUtils.arrayIsEmpty(signList)) {
                            signList = new ArrayList<String>();
                        }

                        // The position is also the hour, because slot i sits at index i of the
                        // grid.
                        signList.add(String.valueOf(position));

                        SignInRecordBean signInRecordBean = AccountManage.getInstance().getSignData();
                        if (signInRecordBean == null) {
                            signInRecordBean = new SignInRecordBean();
                        }

                        signInRecordBean.setDate(DateTimeUtil.getTodayDate());
                        signInRecordBean.setSigns(signList);

                        // Saving before the rebuild makes getSignInData read this hour back as
                        // Checked.
                        AccountManage.getInstance().setSignData(signInRecordBean);//将今日数据更新到sp
                        getSignInData();//更新数据到adapter

                        CreditsDialog creditsDialog = new CreditsDialog(mContext, pointsBean.getPoints(), pointsBean.getTotalPoints(), true);

                        creditsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MediaManage.getInstance().playGoldCoin();
                                tvTotalCredits.setContent(String.valueOf(pointsBean.getTotalPoints()));
                                AccountManage.getInstance().updateTotalPoints(pointsBean.getTotalPoints());
                                // Today's points were already added when the reply arrived; the
                                // caller refreshes its counters from the result.
                                setResult(RES_UPDATE_CREDITS);
                                //发送Event
                                EventBus.getDefault().post(new EventAccount());
                                //显示广告
                                showCheckInAd();
                            }
                        });


                        // The reply can arrive after the user has left. A dialog needs a live
                        // window, so it is not shown while the activity is finishing.
                        if (CheckInActivity.this != null && !CheckInActivity.this.isFinishing()) {
                            creditsDialog.show();
                        }
                    }
                });
            }
        });


    }


    @Override
    public int getLayout() {
        return R.layout.activity_check_in;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//返回
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void showCheckInAd() {


        // Without a loaded ad nothing happens, and the screen stays open.
        if (adView != null) {
            mContainer.setVisibility(View.VISIBLE);
            // Clearing first detaches the ad view if it was added by an earlier check-in, since a
            // view can have only one parent.
            mContainer.removeAllViews();
            mContainer.addView(adView);
            //返回关闭按钮
            TextView tvClose = adView.findViewById(R.id.tv_native_ad_close);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
