/*
 * Shows a confirmation dialog before a call. It displays the dialed number, the country, the
 * current time, the account's credit balance and how many whole minutes that balance buys at the
 * given per-minute rate. The constructor stores the call details, then initView fills the views
 * and computes the minute count, and initEvent wires the buttons. That order matters because the
 * call handler reads the minute count that initView sets. A caller registers OnClickListener
 * through setOnClickListener to start the call, and the dialog decides whether to forward the tap
 * based on rate, maxRate and the computed minutes.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.ToastUtil;

public class CallRateDialog extends Dialog {
    private TextView mTvPhoneNum, mTvCountryName, mTvDate, mTvCredits, mTvMin, mTvCall, mTvCancel;
    private ImageView mIvCountry;

    private String mCountryCode, mPhoneNum, mIso, mCountryName;
    private Context mContext;

    /**
     * rate is the per-minute cost in credits shown on the call button. maxRate is the ceiling
     * above which the call button refuses to proceed.
     */
    private int rate, maxRate;
    private int mMin;// 最多可通话久多少分钟

    private OnClickListener mOnClickListener;

    public CallRateDialog(Context context, String countryCode, String phoneNum, String iso, String countryName, int rate, int maxRate) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_call_rate);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        this.mContext = context;

        this.mCountryCode = countryCode;
        this.mPhoneNum = phoneNum;
        this.mIso = iso;
        this.mCountryName = countryName;

        this.rate = rate;

        this.maxRate = maxRate;

        initView();
        initEvent();
    }


    private void initView() {
        mTvPhoneNum = findViewById(R.id.tv_phoneNum);
        mTvCountryName = findViewById(R.id.tv_country_name);
        mIvCountry = findViewById(R.id.iv_country);
        mTvDate = findViewById(R.id.tv_date);
        mTvCredits = findViewById(R.id.tv_credits);
        mTvMin = findViewById(R.id.tv_min);
        mTvCall = findViewById(R.id.tv_call);
        mTvCancel = findViewById(R.id.tv_cancel);

        mTvPhoneNum.setText("+" + mCountryCode + " " + mPhoneNum);
        mTvCountryName.setText(mCountryName);
        mIvCountry.setImageResource(DataUtils.getResIdByName(mIso, mContext));

        mTvCall.setText("Call (" + rate + " credits/min)");

        int totalCredits = AccountManage.getInstance().getAccount().getTotalPoints();
        mTvCredits.setText("Credit balance:" + totalCredits);

        // Minutes use integer division, so partial minutes are dropped: a balance of 25 at 10
        // credits/min gives 2. A zero or negative balance leaves the count at 0.
        mMin = 0;
        if (totalCredits > 0)
            mMin = totalCredits / rate;
        mTvMin.setText("Remaining:" + mMin + " mins");
        // With less than one minute affordable, the call button gets a different background, and
        // the click handler will not forward the call.
        if (mMin < 1) {
            mTvCall.setBackgroundResource(R.drawable.normal_shape_btn);
        }

        mTvDate.setText(DateTimeUtil.getDateTimeFull(System.currentTimeMillis()));

    }

    private void initEvent() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rate above maxRate shows a toast and returns without dismissing, so the dialog
                // stays open. For example, rate 12 with maxRate 10 stops here.
                if (rate > maxRate) {
                    ToastUtil.shortShow("The maximum rate of " + maxRate + " has been exceeded");
                    return;
                }
                // The listener fires only when at least one minute is affordable. The dialog is
                // dismissed either way, so tapping Call with no usable credit simply closes it.
                if (mOnClickListener != null && mMin > 0) {
                    mOnClickListener.onCallClick();
                }

                dismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCallClick();
    }


}
