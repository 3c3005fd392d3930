package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.utils.DataUtils;

/**
 * Countries sorted by letter, with a letter header over the first row of each letter.
 */
public class CountrySortAdapter extends BaseQuickAdapter<CountryCodeBean, BaseViewHolder> {

    public CountrySortAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryCodeBean item) {
        TextView tag = helper.itemView.findViewById(R.id.tx_tag);
        ImageView ivFlag = helper.itemView.findViewById(R.id.iv_country_flag);
        int position = helper.getLayoutPosition();
        tag.setText(item.getLetters());
        tag.setVisibility(getLettersCharAt(position) == getLettersCharAt(position - 1) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getIso())) {
            ivFlag.setImageResource(DataUtils.getResIdByName(item.getIso(), mContext));
        }
        helper.setText(R.id.tx_country_name, item.getCountry_us());
        helper.setText(R.id.tx_country_code, "+" + item.getCountryCode());
    }

    /**
     * The first position whose letters start with section, or -1 when none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mData.size(); i++) {
            if (getLettersCharAt(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private int getLettersCharAt(int position) {
        if (position < 0 || TextUtils.isEmpty(mData.get(position).getLetters())) {
            return -1;
        }
        return mData.get(position).getLetters().charAt(0);
    }
}
