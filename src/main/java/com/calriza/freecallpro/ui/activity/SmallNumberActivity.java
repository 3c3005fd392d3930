/*
 * Lists the account's numbers and lets the user renew or release them. The account comes from
 * AccountManage and is shown in a RecyclerView, or an empty message is shown instead. Adapter
 * callbacks open confirmation dialogs, which call NetRequestContract, write results back through
 * AccountManage and post EventSamll. This same activity receives that event and redraws through
 * handlerSmallLayout, which also refreshes the shared accBean field. EventBus registration happens
 * in initialize and is undone in onDestroy, so events reach it only while the screen exists.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.SmallNumAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResRenewBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.BuyNumberDialog;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.event.EventSamll;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallNumberActivity extends BaseTitleActivity implements View.OnClickListener {

    private LinearLayout llNotSmall, llHaveSmall;
    //小号信息
    private TextView tvRelease, tvRenewal,
            tvNumber, tvDateOfUse, tvExpire,
            tvVoice, tvSms, tvMms, tvCountry;
    /**
     * Created in initialize before the first handlerSmallLayout call; its release and renewal
     * callbacks are the only entry points to the network actions below.
     */
    private SmallNumAdapter mSmallNumAdapter;
    private ImageView ivCountryFlag;
    private TextView tv_msg;
    private RecyclerView recyclerView;
    /**
     * Read when the activity instance is created and again by handlerSmallLayout, which every
     * EventSamll runs, so a number bought, renewed or released meanwhile is seen by the release
     * and renew-update paths.
     */
    private ResSignUpAndSignInBean accBean =
            AccountManage.getInstance().getAccount();

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_phone_number_big);
    }

    @Override
    public void initialize() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initialize call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llNotSmall = findViewById(R.id.layout_not_small);
        llHaveSmall = findViewById(R.id.layout_have_small);

        tvRelease = findViewById(R.id.tv_release);
        tvRenewal = findViewById(R.id.tv_renewal);
        tvNumber = findViewById(R.id.tv_number);
        tvDateOfUse = findViewById(R.id.tv_date_of_use);
        tvExpire = findViewById(R.id.tv_expire);
        tvVoice = findViewById(R.id.tv_voice);
        tvSms = findViewById(R.id.tv_sms);
        tvMms = findViewById(R.id.tv_mms);
        ivCountryFlag = findViewById(R.id.iv_country_flag);
        tvCountry = findViewById(R.id.tv_country);
        tv_msg = findViewById(R.id.tv_msg);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn_go_buying).setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tvRenewal.setOnClickListener(this);

        // The adapter must exist before handlerSmallLayout runs, because that method hands it the
        // number list through setDatas.
        mSmallNumAdapter = new SmallNumAdapter(SmallNumberActivity.this);
        recyclerView.setAdapter(mSmallNumAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        handlerSmallLayout();

        mSmallNumAdapter.setOnClickLisener(new SmallNumAdapter.onClickLisener() {
            @Override
            public void select(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumbersBean) {

            }

            @Override
            public void release(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumbersBean) {
                // Any dialog position other than 0 starts the release; position 0 just closes the
                // dialog.
                new MyDialog.Builder().setContext(mContext)
                        .setTitle(R.string.str_system_nformation)
                        .setMessage(R.string.str_releas_hint)
                        .setConfirm(getResources().getString(R.string.str_release))
                        .setListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (position != 0)
                                    releaseNumberClick(phoneNumbersBean);
                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void renewal(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumbersBean) {
                handlerRenewalClick(phoneNumbersBean);
            }
        });
    }

    /**
     * MAIN delivery runs the redraw on the UI thread, even when the event is posted from a
     * callback thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallEvent(EventSamll event) {
        handlerSmallLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_buying:
                startActivity(new Intent(this, CountrySmallActivity.class));
                break;
            case R.id.tv_msg:
                startActivity(new Intent(this, PublicityActivity.class));
                break;
        }
    }

    /**
     * 点击续费
     */
    private void handlerRenewalClick(final ResSignUpAndSignInBean.PhoneNumbersBean phoneNumbersBean) {
        // This reads the stored account afresh rather than accBean, and does nothing when the
        // account has no numbers.
        ResSignUpAndSignInBean acb = AccountManage.getInstance().getAccount();
        if (DataUtils.arrayIsEmpty(acb.getPhoneNumbers()))
            return;
        // Renewal needs at least one month's rate in points: 50 points against a rate of 100 opens
        // the top-up prompt, while 100 against 100 goes on to the renewal dialog; in the prompt
        // only position 1 opens TopUpCreditsActivity.
        if (acb.getTotalPoints() < phoneNumbersBean.getMonthlyRentalRate()) { //点数不足
            new MyDialog.Builder().setContext(mContext)
                    .setTitle(R.string.str_system_nformation)
                    .setMessage(R.string.str_poins_short_hint)
                    .setConfirm(getResources().getString(R.string.str_buy_credits))
                    .setListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (position == 1)
                                startActivity(new Intent(mContext, TopUpCreditsActivity.class));
                        }
                    })
                    .build()
                    .show();
            return;
        }
        // The dialog shows the number's ISO code, the number, its renew months followed by the
        // months label (for example 3 gives "3" plus that text) and the monthly rate as the price;
        // the request is sent only on confirm.
        BuyNumberDialog dialog = new BuyNumberDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.str_system_nformation));
        dialog.setCountry(phoneNumbersBean.getIso());
        dialog.setNumber(phoneNumbersBean.getPhoneNumber());
        dialog.setService(phoneNumbersBean.getRenewMonths() + getResources().getString(R.string.str_months));
        dialog.setFunction(phoneNumbersBean.isVoiceEnabled(), phoneNumbersBean.isSmsEnabled(), phoneNumbersBean.isMmsEnabled());
        dialog.setPrice(String.valueOf(phoneNumbersBean.getMonthlyRentalRate()));
        dialog.setConfirm(getResources().getString(R.string.str_renewal));
        dialog.setClickListener(new BuyNumberDialog.OnClickListener() {
            @Override
            public void onClick(boolean isConfirm) {
                if (isConfirm)
                    reqRenewPhoneNumber(phoneNumbersBean.getPhoneNumber());
            }
        });
        dialog.show();
    }

    /**
     * 续费
     */
    private void reqRenewPhoneNumber(String phoneNumber) {
        // The loading indicator shown here is hidden as the first step of the response handler,
        // whatever the result.
        showLoading();
        NetRequestContract.getInstance().reqRenewPhoneNumber(phoneNumber, new Back<ResRenewBean>() {
            @Override
            public void onBack(final ResponseBean<ResRenewBean> backBean) {
                // The response callback is not assumed to run on the UI thread, so toasts and view
                // work are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("续费返回是:" + backBean);
                        hideLoading();
                        // A null response is treated as a network error, a non-zero code shows the
                        // server's message, and only code 0 applies the returned points and valid
                        // date.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean == null || backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            ToastUtil.show(R.string.str_successful_renewal);
                            handlerRenewUpdateNum(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * 续费成功后更新点数和第一个号码的有效期
     */
    private void handlerRenewUpdateNum(ResRenewBean updateBean) {
        // Works on accBean, as last refreshed by handlerSmallLayout, and changes only the first
        // entry of its number list.
        if (DataUtils.arrayIsEmpty(accBean.getPhoneNumbers()))
            return;
        ResSignUpAndSignInBean.PhoneNumbersBean phonenumber = accBean.getPhoneNumbers().get(0);
        if (phonenumber == null)
            return;
        // Points are saved through updateAccount before the date goes through updateSmallDate. The
        // valid date is stored as the decimal text of the returned number, so a value of 123456789
        // becomes "123456789".
        accBean.setTotalPoints(updateBean.getTotalPoints());
        AccountManage.getInstance().updateAccount(accBean);
        phonenumber.setValidDate(String.valueOf(updateBean.getValidDate()));
        AccountManage.getInstance().updateSmallDate(phonenumber);
        // Triggers onSmallEvent on this screen, which redraws the list from the stored account.
        EventBus.getDefault().post(new EventSamll());
    }

    /**
     * 释放号码
     */
    private void releaseNumberClick(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumbersBean) {
        // Without numbers it returns before any request, so no loading indicator is shown.
        if (DataUtils.arrayIsEmpty(accBean.getPhoneNumbers()))
            return;
        showLoading();
        NetRequestContract.getInstance().reqReleasePhoneNumber(phoneNumbersBean.getPhoneNumber(), new Back<String>() {
            @Override
            public void onBack(ResponseBean<String> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean == null || backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            ToastUtil.show(backBean.getData());
                            // The stored account is changed before the event is posted, so the
                            // redraw triggered by the event reads the state after the release.
                            AccountManage.getInstance().updateSmallDate(null);
                            EventBus.getDefault().post(new EventSamll());
                        }
                    }
                });
            }
        });
    }


    /**
     * With numbers: hides the empty message and the not-owned layout, shows the list and hands it
     * the numbers. Without numbers: shows tv_msg (a tap opens PublicityActivity) and hides both
     * layouts. The adapter is left as it was.
     */
    public void handlerSmallLayout() {
        // Also replaces accBean, so later release and renew-update calls work on the account as it
        // stood at this redraw.
        ResSignUpAndSignInBean acb = AccountManage.getInstance().getAccount();
        accBean = acb;

        boolean arrayIsEmpty = DataUtils.arrayIsEmpty(acb.getPhoneNumbers());
        if (!arrayIsEmpty) {
            tv_msg.setVisibility(View.GONE);
            llHaveSmall.setVisibility(View.VISIBLE);
            llNotSmall.setVisibility(View.GONE);
            mSmallNumAdapter.setDatas(acb.getPhoneNumbers());
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            llHaveSmall.setVisibility(View.GONE);
            llNotSmall.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the first number of accBean, which must exist, and its buyDate and validDate strings,
     * which must parse as longs (epoch milliseconds) or parseLong throws NumberFormatException;
     * both are shown as dd/MM/yyyy.
     */
    private void setSmallDataToView() {
        List<ResSignUpAndSignInBean.PhoneNumbersBean> pnbs = accBean.getPhoneNumbers();
        ResSignUpAndSignInBean.PhoneNumbersBean phonenumber = pnbs.get(0);
        String bucDate = DateTimeUtil.getDateFormat(Long.parseLong(phonenumber.getBuyDate()), "dd/MM/yyyy");
        String expDate = DateTimeUtil.getDateFormat(Long.parseLong(phonenumber.getValidDate()), "dd/MM/yyyy");
        tvNumber.setText(phonenumber.getPhoneNumber());
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(phonenumber.getIso(), mContext));
        tvCountry.setText(DBHelper.inquireNameByIso(phonenumber.getIso()));
        tvDateOfUse.setText(bucDate + " - " + expDate);

        // A valid date before the current time turns the date range red and shows the expired
        // label. Nothing here resets them for a number that has not expired.
        if (Long.parseLong(phonenumber.getValidDate()) < System.currentTimeMillis()) {
            tvDateOfUse.setTextColor(Color.parseColor("#FF8982"));
            tvExpire.setVisibility(View.VISIBLE);
        }

        // Each capability label is visible only when its flag is true and is removed from the
        // layout otherwise.
        tvVoice.setVisibility(phonenumber.isVoiceEnabled() ? View.VISIBLE : View.GONE);
        tvSms.setVisibility(phonenumber.isSmsEnabled() ? View.VISIBLE : View.GONE);
        tvMms.setVisibility(phonenumber.isMmsEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventSamll from reaching a destroyed activity whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_small_number;
    }
}
