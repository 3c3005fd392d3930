/*
 * Binds one conversation's messages as chat bubbles, with one text view for the user's own
 * messages and one for the other side, a date line, and a send-status marker. The date line
 * appears only when a message's minute-level timestamp differs from the previous message's. A
 * message still marked loading more than 15 seconds after its date is switched to failure during
 * bind and handed to DBHelper.insertMessage. updateItem finds a message by equality in the adapter
 * data and passes its position on to refreshNotifyItemChanged.
 */
package com.calriza.freecallpro.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.enums.MessageStatusEnum;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LogUtils;

public class SMSDetailsAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public SMSDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        LogUtils.e("短信详情:" + item.toString());
        ProgressBar pbStatusFlag = helper.itemView.findViewById(R.id.pb_status_flag);
        View vStatusFlag = helper.itemView.findViewById(R.id.v_status_flag);
        FrameLayout flStatusFlag = helper.itemView.findViewById(R.id.fl_status_flag);
        TextView tvDate = helper.itemView.findViewById(R.id.tv_date);
        TextView tvContentNotMe = helper.itemView.findViewById(R.id.tv_content_not_me);
        TextView tvContentMine = helper.itemView.findViewById(R.id.tv_content_mine);

        // 时间显示
        String date = DateTimeUtil.getDateFormat(item.getDate().getTime(), "MM/dd/yyyy HH:mm");
        tvDate.setText(date);

        tvContentNotMe.setText(item.getContent());
        // Both views receive the content and one is hidden, so a recycled row whose sender changes
        // still shows the right bubble.
        tvContentMine.setText(item.getContent());
        if (item.getMine()) {// 自己发送的
            tvContentMine.setVisibility(View.VISIBLE);
            tvContentNotMe.setVisibility(View.GONE);
        } else {
            tvContentNotMe.setVisibility(View.VISIBLE);
            tvContentMine.setVisibility(View.GONE);
        }

        if (showDate(helper.getLayoutPosition())) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }

        // Loading shows the spinner, failure shows the failure mark, and success hides the whole
        // status frame.
        if (item.getSendStatus() == MessageStatusEnum.LOADING.getStatus()) {// 发送中
            flStatusFlag.setVisibility(View.VISIBLE);
            pbStatusFlag.setVisibility(View.VISIBLE);
            vStatusFlag.setVisibility(View.GONE);
            // The age is measured from the message date at bind time, and nothing here reruns it.
            // For example, a message dated 16000 ms before the bind turns to failure, while one at
            // exactly 15000 ms stays loading.
            if ((System.currentTimeMillis() - item.getDate().getTime()) > 15000) {
                item.setSendStatus(MessageStatusEnum.FAILURE.getStatus());
                flStatusFlag.setVisibility(View.VISIBLE);
                pbStatusFlag.setVisibility(View.GONE);
                vStatusFlag.setVisibility(View.VISIBLE);
                // The changed status is written back so the stored message carries failure too.
                DBHelper.insertMessage(item);
            }
        } else if (item.getSendStatus() == MessageStatusEnum.FAILURE.getStatus()) {// 发送失败
            flStatusFlag.setVisibility(View.VISIBLE);
            pbStatusFlag.setVisibility(View.GONE);
            vStatusFlag.setVisibility(View.VISIBLE);
        } else if (item.getSendStatus() == MessageStatusEnum.SUCCESS.getStatus()) {// 发送成功
            flStatusFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 always shows its date. Comparing formatted strings works at minute resolution:
     * two messages at 09:30:05 and 09:30:50 both format to the same text, so the second hides its
     * date; one at 09:31 shows it.
     */
    private boolean showDate(int position) {
        if (position <= 0) {
            return true;
        }
        String date = DateTimeUtil.getDateFormat(mData.get(position).getDate().getTime(), "MM/dd/yyyy HH:mm");
        String dateOld = DateTimeUtil.getDateFormat(mData.get(position - 1).getDate().getTime(), "MM/dd/yyyy HH:mm");
        if (date.equals(dateOld)) {
            return false;
        }
        return true;
    }

    public void updateItem(MessageBean message) {
        // Matching uses MessageBean equality; a message not in the data triggers no refresh.
        if (mData.contains(message)) {
            int position = mData.indexOf(message);
            refreshNotifyItemChanged(position , message);
            LogUtils.e("改变的位置是:" + position);
        }
    }
}
