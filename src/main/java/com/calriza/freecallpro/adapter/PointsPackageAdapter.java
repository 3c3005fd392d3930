/*
 * Binds purchasable point packages into rows showing name, price, points and an earn-credits
 * description, and forwards a tap on a row's buy button to the single listener given to
 * setBuyClickListener.
 */
package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ProductsBean;

public class PointsPackageAdapter extends BaseQuickAdapter<ProductsBean, BaseViewHolder> {
    private OnBuyClickListener buyClickListener;

    public PointsPackageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsBean item) {
        // With an empty price string and a price of 4.99 the row shows "$4.99"; a non-empty price
        // string replaces that text as it is.
        String price = "$" + item.getPrice();
        if (!TextUtils.isEmpty(item.getPriceStr())) {
            price = item.getPriceStr();
        }
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_price, price);
        helper.setText(R.id.tv_points, item.getPoints());
        // The points value fills the format placeholder of the str_earn_credits_hint string
        // resource.
        String description = String.format(mContext.getResources().getString(R.string.str_earn_credits_hint), item.getPoints());
        helper.setText(R.id.tv_description, description);

        helper.itemView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the rows are bound still
                // receives taps; with none set a tap does nothing.
                if (buyClickListener != null) {
                    buyClickListener.onBuy(item, item.getPoints());
                }
            }
        });
    }

    public void setBuyClickListener(OnBuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public interface OnBuyClickListener {
        /**
         * The product and its points text are passed separately.
         */
        void onBuy(ProductsBean productsBean, String points);
    }
}
