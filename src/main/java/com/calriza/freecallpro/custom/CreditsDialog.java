/*
 * Presents a reward popup showing the awarded credits and the resulting total, with one button
 * that either accepts the reward or does nothing. The constructor stores the values and then runs
 * initView and initEvent. Both of these read mIsGetCredits: one picks the button's background, the
 * other decides whether a tap reaches the listener.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;

/**
 * 获取赠送点数的窗口
 */
public class CreditsDialog extends Dialog {
    private TextView mTvGetIt, mTvCredits, mTvTotalCredits;

    private int mPoints, mTotalPoints;

    private boolean mIsGetCredits;

    /**
     * points is the awarded amount, shown as "+N Credits". totalPoints is the balance shown below
     * it. isGetCredits decides whether the button does anything.
     */
    public CreditsDialog(Context context, int points, int totalPoints, boolean isGetCredits) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.layout_dialog_credits);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Touching outside does not close the dialog, so the button is the expected way out when
        // credits can be claimed.
        this.setCanceledOnTouchOutside(false);

        this.mPoints = points;
        this.mTotalPoints = totalPoints;
        this.mIsGetCredits = isGetCredits;

        initView();
        initEvent();
    }

    private void initView() {
        mTvGetIt = findViewById(R.id.tv_get_it);
        mTvCredits = findViewById(R.id.tv_credits);
        mTvTotalCredits = findViewById(R.id.tv_total_credits);

        mTvCredits.setText("+" + mPoints + " Credits");
        mTvTotalCredits.setText("Total:" + mTotalPoints + " credits");

        // The two backgrounds mark the button as active or inactive, matching the click rule in
        // initEvent.
        if (mIsGetCredits) {
            mTvGetIt.setBackgroundResource(R.drawable.bg_update_btn);
        } else {
            mTvGetIt.setBackgroundResource(R.drawable.bg_dialog_done_nor);
        }
    }

    private void initEvent() {
        mTvGetIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When mIsGetCredits is false the tap is ignored entirely: no listener call and no
                // dismiss. When it is true, the optional listener runs before the dialog closes.
                if (mIsGetCredits) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick();
                    }
                    dismiss();
                }
            }
        });
    }

    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
