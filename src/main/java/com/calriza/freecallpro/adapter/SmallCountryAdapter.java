/*
 * Binds the countries offered when choosing a number. Each row shows the country's services, its
 * name, a flag looked up from the ISO code, and a letter header. The header shows only on the
 * first row of each run whose letters start with the same character. Unlike a header index, no
 * header positions are recorded, so the visibility check is the whole grouping logic.
 */
package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResNumberCountryBean;
import com.calriza.freecallpro.utils.DataUtils;

/**
 * @description 小号选择国家适配器
 *
 */
public class SmallCountryAdapter extends BaseQuickAdapter<ResNumberCountryBean.SmallCountry, BaseViewHolder> {

    public SmallCountryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResNumberCountryBean.SmallCountry item) {
        TextView textView = helper.itemView.findViewById(R.id.tx_tag);
        ImageView ivCountryFlag = helper.itemView.findViewById(R.id.iv_country_flag);
        // 把逗号替换为两个空格
        helper.setText(R.id.tx_function, item.getService().replace(",", "  "));
        helper.setText(R.id.tx_country_name, item.getName());
        // The flag is set only when an ISO code exists. DataUtils resolves the resource id from
        // that code. Without one, a recycled row drops the flag it showed.
        if (!TextUtils.isEmpty(item.getIso())) {
            ivCountryFlag.setImageResource(DataUtils.getResIdByName(item.getIso(), mContext));
        } else {
            ivCountryFlag.setImageDrawable(null);
        }
        // With letters A, A, B at positions 0 to 2, row 0 compares 'A' with -1 and shows, row 1
        // matches and hides, and row 2 differs and shows.
        textView.setText(item.getLetters());
        //根据position获取分类的首字母的assci值
        int section = getLettersCharAt(helper.getLayoutPosition());
        //根据前一个获取首字母的assci值
        int lastSection = getLettersCharAt(helper.getLayoutPosition() - 1);
        //如果和上一个item的tag一样，那么就隐藏该tag
        if (section == lastSection) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // state.
            textView.setVisibility(View.GONE);
        } else {// 如果不一样，就说明是新的tag了，那么就显示出来
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first letter's character code, or -1 for a position before the list start or for
     * empty letters; two adjacent empty rows both give -1 and so share a hidden header.
     */
    private int getLettersCharAt(int position) {
        if (position < 0) {
            return -1;
        }
        if (TextUtils.isEmpty(mData.get(position).getLetters())) {
            return -1;
        }
        return mData.get(position).getLetters().charAt(0);
    }
}
