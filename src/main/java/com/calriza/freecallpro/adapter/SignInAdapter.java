/*
 * Binds check-in cells: each shows its credits and a time label whose background drawable is
 * chosen from the item's sign status string.
 */
package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.SignInBean;

public class SignInAdapter extends BaseQuickAdapter<SignInBean, BaseViewHolder> {
    public SignInAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInBean item) {
        TextView textView = helper.itemView.findViewById(R.id.tx_flag);
        // Appending "" turns the credits into text, because setText with a bare int would be read
        // as a string resource id.
        helper.setText(R.id.tx_points, item.getCredits() + "");
        textView.setText(item.getTime());
        // 根据签到状态设置背景
        String flag = item.getSignStatus();
        // Only the exact, case-sensitive strings Checked, Missed, Current and Not_yet pick a
        // drawable; an empty or other status makes no setBackgroundResource call, so the label
        // keeps whatever background it already had.
        if (!TextUtils.isEmpty(flag)) {
            if ("Checked".equals(flag)) {
                textView.setBackgroundResource(R.drawable.ic_check_checked);
            } else if ("Missed".equals(flag)) {
                textView.setBackgroundResource(R.drawable.ic_check_missed);
            } else if ("Current".equals(flag)) {
                textView.setBackgroundResource(R.drawable.ic_check_current);
            } else if ("Not_yet".equals(flag)) {
                textView.setBackgroundResource(R.drawable.ic_check_not_yet);
            }
        }
    }
}
