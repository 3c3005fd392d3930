/*
 * Confirmation dialog for buying a phone number. The caller fills in the title, country, number,
 * service, supported functions and price through setters, sets a listener, and then shows the
 * dialog. Both buttons report to the listener, false for cancel and true for confirm, and then
 * dismiss the dialog whether or not a listener is set. The views are looked up once in the
 * constructor, so every setter can be called before show.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;

/**
 * 购买手机号的提示弹框
 */
public class BuyNumberDialog extends Dialog {
    private TextView tvTitle, tvCountry, tvNumber, tvService, tvFunction, tvPrice, tvCancel, tvConfirm;
    private Context context;
    /**
     * Starts empty and grows with each setFunction call; it is not cleared between calls.
     */
    private String mFunction = "";
    private OnClickListener clickListener;

    public BuyNumberDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.layout_dialog_buy_number);
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        tvTitle = findViewById(R.id.tv_dialog_title);
        tvCountry = findViewById(R.id.tv_country);
        tvNumber = findViewById(R.id.tv_number);
        tvService = findViewById(R.id.tv_service);
        tvFunction = findViewById(R.id.tv_function);
        tvPrice = findViewById(R.id.tv_price);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        tvConfirm = findViewById(R.id.tv_dialog_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still closes.
                if(clickListener != null) {
                    clickListener.onClick(false);
                }
                BuyNumberDialog.this.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(true);
                }
                BuyNumberDialog.this.dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCountry(String country) {
        tvCountry.setText(country);
    }

    public void setNumber(String number) {
        // Adds the leading plus itself, so pass the digits alone: "15551234567" shows as
        // "+15551234567".
        tvNumber.setText("+"+number);
    }

    public void setService(String service) {
        tvService.setText(service);
    }

    /**
     * Appends a space and then a label for each true flag, in the fixed order voice, SMS, MMS.
     * With only funcVoice and funcSms true, the text is a space, the voice label, a space and the
     * SMS label, so it keeps a leading space.
     */
    public void setFunction(boolean funcVoice, boolean funcSms, boolean funcMms) {
        if(funcVoice) {
            mFunction = mFunction + " " + context.getResources().getString(R.string.str_voice_big);
        }
        if(funcSms) {
            mFunction = mFunction + " " + context.getResources().getString(R.string.str_sms_big);
        }
        if(funcMms) {
            mFunction = mFunction + " " + context.getResources().getString(R.string.str_mms_big);
        }

        tvFunction.setText(mFunction);
    }

    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    public void setConfirm(String string) {
        tvConfirm.setText(string);
    }

    /**
     * The nested OnClickListener shadows the DialogInterface.OnClickListener that Dialog inherits,
     * so this takes the boolean callback declared below.
     */
    public void setClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * 当取消或确定时的回调函数
     */
    public interface OnClickListener {

        /**
         * 当取消时回调结果为false，只有手动点击确定时才为true
         */
        void onClick(boolean status);
    }
}
