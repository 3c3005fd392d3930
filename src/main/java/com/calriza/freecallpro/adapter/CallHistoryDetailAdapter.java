package com.calriza.freecallpro.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;

import java.util.List;

/**
 * Call history rows: flag, the contact's name when a contact has the number (else the country),
 * the number, when the call was made and how long it lasted.
 */
public class CallHistoryDetailAdapter extends BaseQuickAdapter<PhoneRecordBean, BaseViewHolder> {
    private List<ContactBean> contactBeans;

    public CallHistoryDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setContactBeans(List<ContactBean> contactBeans) {
        this.contactBeans = contactBeans;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneRecordBean item) {
        ImageView ivFlag = helper.itemView.findViewById(R.id.iv_country_flag);
        if (!TextUtils.isEmpty(item.getIso())) {
            ivFlag.setImageResource(DataUtils.getResIdByName(item.getIso(), mContext));
        }
        String name = findContactName(item);
        helper.setText(R.id.tv_name, name != null ? name : item.getCountryName());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_call_time, DateTimeUtil.getDateFormat(item.getCallTime(), DateTimeUtil.DATE_FORMAT_2));
        helper.setText(R.id.tv_duration, DateTimeUtil.getMSTime(item.getConversationTime()));
    }

    private String findContactName(PhoneRecordBean item) {
        if (contactBeans == null || TextUtils.isEmpty(item.getPhone())) return null;
        String phone = digits(item.getPhone());
        for (ContactBean contact : contactBeans) {
            String number = digits(contact.getNumber());
            if (number.equals(phone) || number.equals(digits(item.getCountryCode()) + phone)) {
                return contact.getName();
            }
        }
        return null;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9*#]", "");
    }
}
