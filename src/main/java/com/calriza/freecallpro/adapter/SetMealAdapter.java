/*
 * Binds rental suite entries into rows showing the suite name, its fee as text, and a logo that
 * Glide loads from the item's logo_pic into the flag image.
 */
package com.calriza.freecallpro.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResRentSuiteRespBean;

public class SetMealAdapter extends BaseQuickAdapter<ResRentSuiteRespBean, BaseViewHolder> {
    public SetMealAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResRentSuiteRespBean item) {
        ImageView ivSetMealFlag = helper.itemView.findViewById(R.id.v_set_meal_flag);
        // String.valueOf converts the fee with no currency sign or number formatting added.
        String fee = String.valueOf(item.getFee());
        helper.setText(R.id.tv_set_meal_name, item.getSuite_name());
        helper.setText(R.id.tv_set_meal_fee, fee);

        // 设置 v_set_meal_flag 图片; a missing or unloadable picture leaves the grey placeholder
        Glide.with(mContext).load(item.getLogo_pic()).placeholder(R.color.flag_unknown).into(ivSetMealFlag);
    }
}
