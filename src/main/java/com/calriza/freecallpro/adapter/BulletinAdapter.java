package com.calriza.freecallpro.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.BulletinMsgBean;

/**
 * One bulletin a page; previous and next ask the listener to move to the page beside it.
 */
public class BulletinAdapter extends BaseQuickAdapter<BulletinMsgBean, BaseViewHolder> {
    private OnSelectIndexListener indexListener;

    public BulletinAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BulletinMsgBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        int position = helper.getLayoutPosition();
        View previous = helper.itemView.findViewById(R.id.tv_previous);
        View next = helper.itemView.findViewById(R.id.tv_next);
        previous.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexListener != null) indexListener.onIndex(helper.getLayoutPosition() - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexListener != null) indexListener.onIndex(helper.getLayoutPosition() + 1);
            }
        });
    }

    public void setIndexListener(OnSelectIndexListener indexListener) {
        this.indexListener = indexListener;
    }

    public interface OnSelectIndexListener {
        void onIndex(int index);
    }
}
