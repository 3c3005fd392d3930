/*
 * Confirmation screen after buying a number. It closes the earlier selection screens still on the
 * activity stack. It then shows the bought number's country, digits, renewal term and enabled
 * features from the PhoneNumbersBean passed under KEY_SMALL_DATA. Done just finishes it.
 */
package com.calriza.freecallpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calriza.easeandroid.ActivityStack;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;

public class BuySuccessActivity extends BaseTitleActivity implements View.OnClickListener {


    public static final String KEY_SMALL_DATA = "key_small_data";

    private TextView txCountry;
    private TextView txNumber;
    private TextView txTimeLimit;
    private TextView txFunction;
    private Button btnDone;

    private ResSignUpAndSignInBean.PhoneNumbersBean smallNumber;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_success);
    }

    @Override
    public void initialize() {
        txCountry = findViewById(R.id.tx_country);
        txNumber = findViewById(R.id.tx_number);
        txTimeLimit = findViewById(R.id.tx_time_limit);
        txFunction = findViewById(R.id.tx_function);
        btnDone = findViewById(R.id.btn_done);

        btnDone.setOnClickListener(this);
        //在此将之前选号Activity关闭
        ActivityStack.getInstance().finishActivity(CountrySmallActivity.class);
        ActivityStack.getInstance().finishActivity(ChoiceSmallActivity.class);
        ActivityStack.getInstance().finishActivity(SetMealActivity.class);

        smallNumber = (ResSignUpAndSignInBean.PhoneNumbersBean) getIntent().getSerializableExtra(KEY_SMALL_DATA);
        setSmallDataToView();

    }

    private void setSmallDataToView() {
        // Without the extra, the views keep their layout defaults.
        if (smallNumber == null) return;

        txCountry.setText(smallNumber.getIso());

        // Shown with a "+" placed in front of the stored digits.
        txNumber.setText("+" + smallNumber.getPhoneNumber());
        // The term is the renewal month count followed directly by the months label, with no space
        // added.
        txTimeLimit.setText(smallNumber.getRenewMonths() + getResources().getString(R.string.str_months));

        // Each enabled feature adds a space and then its label. Voice and SMS enabled gives a
        // leading space, the voice label, a space and the SMS label. With none enabled the text is
        // empty.
        String funs = "";
        if (smallNumber.isVoiceEnabled()) {
            funs += " " + getResources().getString(R.string.str_voice_big);
        }

        if (smallNumber.isSmsEnabled()) {
            funs += " " + getResources().getString(R.string.str_sms_big);
        }


        if (smallNumber.isMmsEnabled()) {
            funs += " " + getResources().getString(R.string.str_mms_big);
        }

        txFunction.setText(funs);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_buy_success;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_done) {
            finish();
        }
    }
}
