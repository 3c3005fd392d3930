/*
 * Collects a free-text feedback message. Cancel closes the dialog. Done rejects blank input with a
 * hint and otherwise passes the trimmed message to the registered OnClickListener, without
 * dismissing the dialog itself.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.utils.ToastUtil;

public class FeedbackDialog extends Dialog {
    private TextView mTvCancel, mTvDone;
    private EditText mEtFeedback;
    private OnClickListener mOnClickListener;


    public FeedbackDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_feedback);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Outside touches do not close the dialog, so typed text is kept until Cancel is pressed
        // or the caller dismisses it.
        this.setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }


    private void initView() {
        mTvDone = findViewById(R.id.tv_done);
        mTvCancel = findViewById(R.id.tv_cancel);
        mEtFeedback = findViewById(R.id.et_feedback);
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = mEtFeedback.getText().toString();
                // Whitespace-only input counts as empty.
                if (TextUtils.isEmpty(msg.trim())) {
                    // On blank input a hint toast appears, and the dialog stays open for further
                    // editing.
                    ToastUtil.shortShow(getContext().getString(R.string.str_feedback_hint));
                    return;
                }

                // The listener receives the trimmed text, so "  slow calls  " arrives as "slow
                // calls".
                msg = msg.trim();

                // With no listener registered, valid input is accepted but nothing happens, and
                // the dialog stays open.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(msg);
                }
            }
        });
    }

    public interface OnClickListener {
        void onClick(String msg);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
