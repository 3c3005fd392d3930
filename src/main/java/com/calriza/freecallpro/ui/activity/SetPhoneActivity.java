/*
 * Lets the user enter a phone number under a chosen country code and submit it to the server,
 * which may award credits for it. The choose button opens CountryCodeActivity for a result, and
 * onActivityResult stores the returned code and updates the name and flag. The done button trims
 * the input, prepends the country code and calls setPhone. setPhone's callback runs on the UI
 * thread and passes successful data to handlerSetPhone, which updates the account's points and
 * shows a CreditsDialog.
 */
package com.calriza.freecallpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.ToastUtil;

public class SetPhoneActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request code used to recognise the country picker's result in onActivityResult.
     */
    private static final int REQ_COUNTRY_CODE = 20;
    private EditText mEtPhoneNum;
    private ImageView mIvCountry;
    private TextView mTvCountryName;
    private TextView mTvChoose;
    private TextView mTvDone;
    /**
     * Used as the prefix until the user picks another country.
     */
    private String mCountryCode = "86";
    private String mIso = "CN";
    private String mPhone;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_set_caller_id_hint_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_phone;
    }

    @Override
    public void initialize() {
        mEtPhoneNum = findViewById(R.id.et_phoneNum);
        mIvCountry = findViewById(R.id.iv_country);
        mTvCountryName = findViewById(R.id.tv_country_name);
        mTvChoose = findViewById(R.id.tv_choose);
        mTvDone = findViewById(R.id.tv_done);
        mTvDone.setOnClickListener(this);
        mTvChoose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                // The picker is opened with the "title" extra set to "country".
                intent.putExtra("title", "country");
                startActivityForResult(intent, REQ_COUNTRY_CODE);
                break;
            case R.id.tv_done:
                // Emptiness is checked on the trimmed text, so input of only spaces is refused.
                if (TextUtils.isEmpty(mPhone = mEtPhoneNum.getText().toString().trim())) {
                    ToastUtil.shortShow(getString(R.string.str_enter_you_phone_hint));
                    return;
                }
                // The code is prepended to the number; with the default "86" and input "12345",
                // "8612345" is sent together with "86".
                setPhone(mCountryCode + mPhone, mCountryCode);
                // The loading indicator is hidden when the callback runs.
                showLoading();
                break;
        }
    }

    private void setPhone(String phone, String countryCode) {
        NetRequestContract.getInstance().setPhone(phone, countryCode, new Back<ResPointsBean>() {
            @Override
            public void onBack(ResponseBean<ResPointsBean> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null response means no reply was received, a non-zero code shows the
                        // server message, and code 0 passes the data on.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            handlerSetPhone(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    private void handlerSetPhone(ResPointsBean bean) {
        // A success reply that carries no data gets the same network-error toast.
        if (bean == null) {
            ToastUtil.show(R.string.str_net_err_try_again);
        } else {
            // When zero points are awarded, a hint is shown and the account is left unchanged.
            if (bean.getPoints() == 0) {
                ToastUtil.show(R.string.str_seted_num_hint);
            } else {
                // Sets the new total, adds the award to today's points, and then shows both
                // figures in the credits dialog.
                AccountManage.getInstance().updateTotalPoints(bean.getTotalPoints());
                AccountManage.getInstance().addTodayPoints(bean.getPoints());
                new CreditsDialog(mContext, bean.getPoints(), bean.getTotalPoints(), true).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_COUNTRY_CODE) {
            // A cancelled picker keeps the previous code, name and flag.
            if (resultCode == Activity.RESULT_OK) {
                // Only the code is kept in a field; the returned ISO is used just to load the
                // flag.
                mCountryCode = data.getStringExtra("countryCode");
                String countryName = data.getStringExtra("countryName");
                mTvCountryName.setText(countryName);
                String iso = data.getStringExtra("iso");
                mIvCountry.setImageResource(DataUtils.getResIdByName(iso, this));
            }
        }
    }
}
