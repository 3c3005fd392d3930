package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.utils.DateTimeUtil;

import java.util.List;

/**
 * One row per conversation (a MessageBean of DBHelper.getMessageGroupByShowNum). The row shows the
 * conversation's newest message and, when some are unread, their count. The messages counted are
 * the ones SMSDetailsActivity opens and marks read: those with the row's otherSideNum.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        TextView tvNumber = helper.itemView.findViewById(R.id.tv_number);
        TextView tvContent = helper.itemView.findViewById(R.id.tv_content);
        TextView tvDate = helper.itemView.findViewById(R.id.tv_date);
        TextView tvUnread = helper.itemView.findViewById(R.id.tv_unread);

        MessageBean newest = item;
        int unread = 0;
        List<MessageBean> list = DBHelper.inquireMessageByNum(item.getOtherSideNum());
        for (MessageBean bean : list) {
            if (!bean.getReaded()) unread++;
            if (bean.getDate().after(newest.getDate())) newest = bean;
        }
        tvNumber.setText(showName(item));
        tvContent.setText(newest.getContent());
        tvDate.setText(DateTimeUtil.getDateFormat(newest.getDate().getTime(), "MM/dd/yyyy HH:mm"));
        tvUnread.setText(String.valueOf(unread));
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The name stored with the message, else the name of the contact whose number has the same
     * digits, else the number.
     */
    private String showName(MessageBean item) {
        if (!TextUtils.isEmpty(item.getName())) return item.getName();
        String digits = String.valueOf(item.getShowNum()).replaceAll("\\D", "");
        for (ContactBean contact : ContactManage.getInstance().inquireContact()) {
            if (digits.equals(String.valueOf(contact.getNumber()).replaceAll("\\D", ""))) {
                return contact.getName();
            }
        }
        return item.getShowNum();
    }
}
