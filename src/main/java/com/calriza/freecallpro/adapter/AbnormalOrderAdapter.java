package com.calriza.freecallpro.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.AbnormalOrderBean;

/**
 * Paid orders whose credits the server has not confirmed yet, each with a retry button.
 */
public class AbnormalOrderAdapter extends BaseQuickAdapter<AbnormalOrderBean, BaseViewHolder> {
    private OnClickListener clickListener;

    public AbnormalOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AbnormalOrderBean item) {
        helper.setText(R.id.tv_order_id, item.getOrderId());
        helper.setText(R.id.tv_points, mContext.getString(R.string.str_earn_credits_hint, String.valueOf(item.getCredits())));
        helper.itemView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(item);
                }
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onClick(AbnormalOrderBean orderBean);
    }
}
