package com.calriza.freecallpro.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.AnswerBean;

/**
 * 通话质量调查答案适配器: one answer can be selected; a tap selects that row.
 */
public class InvestigationAdapter extends BaseQuickAdapter<AnswerBean, BaseViewHolder> {
    private int selectPosition = -1;

    public InvestigationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AnswerBean item) {
        helper.setText(R.id.tv_answer, item.getContent());
        helper.itemView.setSelected(helper.getLayoutPosition() == selectPosition);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = helper.getLayoutPosition();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The selected answer, or null when none is selected.
     */
    public AnswerBean getSelectAnswer() {
        if (selectPosition < 0 || selectPosition >= mData.size()) {
            return null;
        }
        return mData.get(selectPosition);
    }
}
