package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calriza.freecallpro.R;

/**
 * Asks a returning device whether to start a new account (type 0) or go on with the account the
 * server holds for it (type 1). It can't be cancelled.
 */
public class UserReturnDialog extends Dialog implements View.OnClickListener {
    private OnClickListener mOnClickListener;

    public UserReturnDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_user_return);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        setCancelable(false);
        findViewById(R.id.tv_new_user).setOnClickListener(this);
        findViewById(R.id.tv_old_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view.getId() == R.id.tv_new_user ? 0 : 1);
        }
    }

    public interface OnClickListener {
        void onClick(int type);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
