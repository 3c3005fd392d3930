/*
 * Settings screen with three switches and a privacy link. Each switch starts from the value stored
 * in AccountManage. The keypad-tone and sensor switches are saved locally as soon as they change.
 * The display-number switch is sent to the server first and is stored only on success. After any
 * response it is reset from the stored value, so a failed request puts it back. The display-number
 * row is hidden when the account holds no phone number, and the privacy link opens
 * WebViewActivity.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.SwitchButton;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.ToastUtil;

public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {

    private SwitchButton mSbNumber;
    private SwitchButton mSbTones;
    private SwitchButton mSbSensor;
    private TextView mTvPrivacy;
    private ViewGroup llDisplayPhone;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_setting_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initialize() {
        mSbNumber = findViewById(R.id.sb_number);
        mSbTones = findViewById(R.id.sb_tones);
        mSbSensor = findViewById(R.id.sb_sensor);
        mTvPrivacy = findViewById(R.id.tv_privacy);
        llDisplayPhone = findViewById(R.id.ll_display_phone);
        // Switch states come from AccountManage, so they match what was last saved.
        mSbNumber.setChecked(AccountManage.getInstance().isDisplayNum());
        mSbTones.setChecked(AccountManage.getInstance().isKeypadTone());
        mSbSensor.setChecked(AccountManage.getInstance().isSensor());
        // Showing the caller number applies only to an account that holds a number, so the row is
        // hidden otherwise.
        if (DataUtils.arrayIsEmpty(AccountManage.getInstance().getAccount().getPhoneNumbers())) {
            llDisplayPhone.setVisibility(View.GONE);
        } else {
            llDisplayPhone.setVisibility(View.VISIBLE);
        }
        mSbNumber.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                // The server takes 1 for on and 0 for off; the boolean is kept so it can be stored
                // once the server confirms.
                handlerSetDisplayNum(isChecked ? 1 : 0, isChecked);
            }
        });
        mSbTones.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                // Saved locally only, with no server request.
                AccountManage.getInstance().setKeypadTone(isChecked);
            }
        });
        mSbSensor.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                AccountManage.getInstance().setSensor(isChecked);
            }
        });
        mTvPrivacy.setOnClickListener(this);
    }

    private void handlerSetDisplayNum(int flag, final boolean isChecked) {
        showLoading();
        // The loading indicator covers the round trip and is hidden in the callback.
        NetRequestContract.getInstance().reqDisplayNum(flag, new Back<String>() {
            @Override
            public void onBack(ResponseBean<String> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            // The stored value changes only when the server returns code 0.
                            AccountManage.getInstance().setDisplayNum(isChecked);
                        }
                        // Re-syncs the switch with the stored value; if the user turns it on and
                        // the request fails, the stored value is still off, so the switch returns
                        // to off.
                        mSbNumber.setChecked(AccountManage.getInstance().isDisplayNum());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The address comes from the system property "freecall.privacy.url", with the
                // built-in default used when the property is not set.
                intent.putExtra("url", System.getProperty("freecall.privacy.url", "https://app.example/privacy.html"));
                startActivity(intent);
                break;
        }
    }
}
