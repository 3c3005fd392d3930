package com.calriza.freecallpro.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.DataUtils;

/**
 * One call rate a row, from the server's rows {iso, dialing prefix, credits a minute}.
 */
public class CountryRateAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public CountryRateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String[] item) {
        String name = DBHelper.inquireNameByIso(item[0]);
        ImageView ivFlag = helper.itemView.findViewById(R.id.iv_country_flag);
        ivFlag.setImageResource(DataUtils.getResIdByName(item[0], mContext));
        helper.setText(R.id.tx_country_name, (name == null ? item[0] : name) + " +" + item[1]);
        helper.setText(R.id.tx_rate, mContext.getString(R.string.str_rate_per_min, item[2]));
    }
}
