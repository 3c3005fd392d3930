package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calriza.freecallpro.R;

/**
 * Shown when the server can't be reached: retry (isConfirm true) or exit (false). It can't be
 * cancelled, so the start always goes on one of the two ways.
 */
public class ReconnectionDialog extends Dialog implements View.OnClickListener {
    private OnClickListener mOnClickListener;

    public ReconnectionDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_reconnection);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        setCancelable(false);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view.getId() == R.id.tv_confirm);
        }
    }

    public interface OnClickListener {
        void onClick(boolean isConfirm);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
