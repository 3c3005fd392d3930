package com.calriza.freecallpro.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResCountrySmallBean;

/**
 * @description 选择小号适配器: one free number of a country a row, shown as "+code rest" with its
 * region.
 */
public class ChoiceSmallAdapter extends BaseQuickAdapter<ResCountrySmallBean, BaseViewHolder> {

    private String countryCode = "";    //国家码, without "+"

    public ChoiceSmallAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResCountrySmallBean item) {
        String number = item.getNumber();
        // The number holds the country code in front, as on the plan screen: it is shown once.
        if (!TextUtils.isEmpty(countryCode) && number.startsWith(countryCode)) {
            number = number.substring(countryCode.length());
        }
        helper.setText(R.id.tx_number, "+" + countryCode + " " + number);
        helper.setText(R.id.tx_region, item.getRegion());
    }
}
