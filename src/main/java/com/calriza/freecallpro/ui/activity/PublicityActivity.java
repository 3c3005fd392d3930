/*
 * Shows a screen titled with the phone-number string, whose only action is tapping the
 * select-country text to open CountrySmallActivity; no result is expected back.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;

public class PublicityActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView txSelectCountry;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_phone_number_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_publicity;
    }

    @Override
    public void initialize() {
        txSelectCountry = findViewById(R.id.tx_select_country);
        txSelectCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This activity is the only registered click listener, and only this view id is handled.
        if (v.getId() == R.id.tx_select_country) {
            Intent intent = new Intent(this, CountrySmallActivity.class);
            startActivity(intent);
        }
    }
}
