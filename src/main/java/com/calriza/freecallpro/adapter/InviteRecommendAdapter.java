package com.calriza.freecallpro.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.DataUtils;

/**
 * A bonus country of the invite page, given by its ISO code: its flag and its name.
 */
public class InviteRecommendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InviteRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String iso) {
        ImageView ivCountryFlag = helper.itemView.findViewById(R.id.iv_country_flag);
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(iso, mContext));
        String name = DBHelper.inquireNameByIso(iso);
        helper.setText(R.id.tx_country_name, name == null ? iso : name);
    }
}
