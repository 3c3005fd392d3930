/*
 * Binds contacts into an alphabetical list where a letter header appears only on the first row of
 * each run of contacts whose initials start with the same character. Each bind compares the row's
 * first initial with the previous row's through getLettersCharAt. When a header is shown, its
 * letters and adapter position go into searchBeans, which searchToLetters reads so a letter index
 * can scroll to it.
 */
package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.LettersSearchBean;
import com.calriza.freecallpro.db.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 联系人列表适配器
 */
public class PhoneListAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {
    /**
     * Header positions are recorded only as rows bind, so searchToLetters knows only headers
     * already shown. It returns the adapter position recorded for the letters.
     */
    List<LettersSearchBean> searchBeans = new ArrayList<>();

    public PhoneListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        TextView t_tag = helper.itemView.findViewById(R.id.tag);
        t_tag.setText(mData.get(helper.getLayoutPosition()).getInitials());

        //根据position获取分类的首字母的assci值
        int section = getLettersCharAt(helper.getLayoutPosition());
        //根据前一个获取首字母的assci值
        int lastSection = getLettersCharAt(helper.getLayoutPosition() - 1);
        //如果和上一个item的tag一样，那么就隐藏该tag
        if (section == lastSection) {
            // With initials A, A, B at positions 0 to 2: row 0 compares 'A' with -1 and shows, row
            // 1 matches 'A' and hides, row 2 compares 'B' with 'A' and shows. A row 0 with empty
            // initials gets -1 on both sides and so hides.
            t_tag.setVisibility(View.GONE);
        } else {
            //如果不一样，就说明是新的tag了，那么就显示出来，并且记录该tag的位置
            t_tag.setVisibility(View.VISIBLE);
            LettersSearchBean letters = new LettersSearchBean(item.getInitials(), helper.getLayoutPosition());
            // An existing entry for these letters has its index replaced, so a header that moves
            // keeps one entry holding its latest position.
            if (searchBeans.contains(letters)) {
                searchBeans.get(searchBeans.indexOf(letters)).setIndex(helper.getLayoutPosition());
            } else {
                searchBeans.add(letters);
            }
        }

        String name = item.getName();
        // 取前两个字符显示
        if(name.length() > 2) {
            // For example "Alice" becomes "Al", while "Bo" is shown whole.
            name = name.substring(0, 2);
        }
        helper.setText(R.id.tx_phone_book_item_avatar, name);
        helper.setText(R.id.tx_phone_book_item_name, item.getName());
        helper.setText(R.id.tx_phone_book_item_number, item.getNumber());
    }

    /**
     * 用于导航定位选择
     */
    public int searchToLetters(String letters) {
        // The probe carries index -1, so a match depends on LettersSearchBean equality comparing
        // the letters and not the index.
        int index = searchBeans.indexOf(new LettersSearchBean(letters, -1));
        if (index != -1) {
            return searchBeans.get(index).getIndex();
        }
        return -1;
    }

    /**
     * Returns the first character's code, or -1 before the list start or for empty initials; -1
     * lies outside the char range, so such rows match only each other.
     */
    private int getLettersCharAt(int position) {
        if (position < 0) {
            return -1;
        }
        if (TextUtils.isEmpty(mData.get(position).getInitials())) {
            return -1;
        }
        return mData.get(position).getInitials().charAt(0);
    }
}
