/*
 * Fills a confirmation dialog from a product and a point amount passed separately, then routes
 * both buttons through one onClick. That onClick closes the dialog first and then reports a flag.
 * The points shown come from the points argument, not from the product.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ProductsBean;

/**
 * Confirms a points package before it is bought. The listener gets 1 for buy and 0 for cancel;
 * either closes the dialog.
 */
public class TopUpOrderDialog extends Dialog implements View.OnClickListener {
    private OnClickListener clickListener;

    /**
     * product must not be null, because its name and price text are read right away.
     */
    public TopUpOrderDialog(Context context, ProductsBean product, int points) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_top_up_order);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // The same price text as the package list: the store's string, else "$" and the price.
        String price = TextUtils.isEmpty(product.getPriceStr()) ? "$" + product.getPrice() : product.getPriceStr();
        ((TextView) findViewById(R.id.tv_title)).setText(product.getName());
        ((TextView) findViewById(R.id.tv_points)).setText(context.getString(R.string.str_earn_credits_hint, String.valueOf(points)));
        ((TextView) findViewById(R.id.tv_price)).setText(price);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the listener runs, so whatever the listener starts happens with this
        // dialog already closing.
        dismiss();
        if (clickListener != null) {
            // Any id other than tv_done maps to 0; only the two buttons are wired, so 0 means
            // tv_cancel.
            clickListener.onClick(view.getId() == R.id.tv_done ? 1 : 0);
        }
    }

    /**
     * Without a listener, both buttons only close the dialog.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onClick(int flag);
    }
}
