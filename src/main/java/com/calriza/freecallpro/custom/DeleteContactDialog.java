/*
 * Asks the user to confirm deleting a contact, showing its name, number and a short text avatar.
 * setMsg fills those views after construction. Cancel closes the dialog, while Done only reports
 * to the registered listener and leaves the dialog open.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;

public class DeleteContactDialog extends Dialog {
    private TextView mTvCancel, mTvDone, txName, txNumber, txAvatar;
    private OnClickListener mOnClickListener;

    public DeleteContactDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_delete_contact);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        this.setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }


    public void setMsg(String name, String number) {
        // The avatar shows at most the first four characters: "Alexander" becomes "Alex", while
        // "Amy" stays as it is. name must not be null, since its length is read.
        String abName = name.length() > 4 ? name.substring(0, 4) : name;
        txAvatar.setText(abName);
        txName.setText(name);
        txNumber.setText(number);
    }

    private void initView() {
        mTvDone = findViewById(R.id.tv_done);
        mTvCancel = findViewById(R.id.tv_cancel);
        txName = findViewById(R.id.tx_name);
        txNumber = findViewById(R.id.tx_number);
        txAvatar = findViewById(R.id.tx_avatar);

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
                // Done does not call dismiss, so the dialog remains shown after the listener
                // returns. Closing it is left to whoever handles the listener.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
            }
        });
    }


    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
