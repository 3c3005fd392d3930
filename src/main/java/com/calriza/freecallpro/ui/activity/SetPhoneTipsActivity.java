package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.manager.AccountManage;

public class SetPhoneTipsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTips;
    private TextView tvSetNow;
    private TextView tvSkip;
    private long lastTapTime = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_set_phone_tips;
    }

    @Override
    public void initialize() {
        tvTips = findViewById(R.id.tv_tips);
        tvSetNow = findViewById(R.id.tv_set_now);
        tvSkip = findViewById(R.id.tv_skip);
        // The bonus text is built from inline HTML, with the amount coloured.
        tvTips.setText(Html.fromHtml("Get <font color=\"#FE6026\">1,000</font>" + " bonus credits"));
        tvSetNow.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_now:
                // Taps within 1000 ms of the last accepted one are ignored, so SetPhoneActivity is
                // not opened twice. Because lastTapTime starts at 0, the first tap always passes.
                if ((System.currentTimeMillis() - lastTapTime) > 1000) {
                    startActivity(new Intent(SetPhoneTipsActivity.this, SetPhoneActivity.class));
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_skip:
                // The skip flag is saved before leaving, and finish removes this screen from the
                // back stack.
                AccountManage.getInstance().setSkipSetPhone(true);
                // MainActivity reads the push type, which a plain start gives as "" (as the splash does).
                startActivity(new Intent(SetPhoneTipsActivity.this, MainActivity.class).putExtra("type", ""));
                finish();
                break;
        }
    }
}
