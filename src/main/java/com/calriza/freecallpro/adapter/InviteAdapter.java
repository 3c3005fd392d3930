package com.calriza.freecallpro.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResRankBean;

/**
 * The accounts this account invited: each one's number and the points it earned.
 */
public class InviteAdapter extends BaseQuickAdapter<ResRankBean, BaseViewHolder> {

    public InviteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResRankBean item) {
        helper.setText(R.id.tv_account, item.getSip() + "");
        helper.setText(R.id.tv_total_credits, item.getTotalPoints() + "");
    }
}
