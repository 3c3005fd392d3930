package com.calriza.freecallpro.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResRankBean;

public class RankAdapter extends BaseQuickAdapter<ResRankBean, BaseViewHolder> {

    public RankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResRankBean item) {
        TextView textView = helper.itemView.findViewById(R.id.tv_rank_num);
        // The rank is the layout position plus one, so it depends only on list order.
        helper.setText(R.id.tv_rank_num, (helper.getLayoutPosition() + 1) + "");
        helper.setText(R.id.tv_account, item.getSip() + "");
        helper.setText(R.id.tv_count, item.getInviteCount() + "");
        helper.setText(R.id.tv_total_credits, item.getTotalPoints() + "");
        // The top three rows clear the number text and show a medal drawable at the start side
        // instead; the others show their number alone.
        if (helper.getLayoutPosition() == 0) {
            textView.setText("");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank1, 0, 0, 0);
        } else if (helper.getLayoutPosition() == 1) {
            textView.setText("");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank2, 0, 0, 0);
        } else if (helper.getLayoutPosition() == 2) {
            textView.setText("");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank3, 0, 0, 0);
        } else {
            // A recycled row may still hold a medal from a top-three position.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
