/*
 * A bottom-anchored dialog for acting on one contact number, with a delete button and a second
 * button whose icon and label the caller sets. setMsg fills in the number and configures that
 * second button. Each button reports to the registered OnClickListener and then closes the dialog.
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
 * 联系人操作窗口
 */
public class ContactOperateDialog extends Dialog {

    private TextView txPhoneNum, txDelete, txDone;

    private OnClickListener mOnClickListener;

    /**
     * Views are looked up during construction, so setMsg and setOnClickListener may be called any
     * time after the constructor returns.
     */
    public ContactOperateDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.layout_dialog_contact_operate);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        initView();
    }

    private void initView() {
        txPhoneNum = findViewById(R.id.tv_phone_num);
        txDelete = findViewById(R.id.tx_delete);
        txDone = findViewById(R.id.tx_done);

        // The listener is optional; with none registered, a tap just dismisses the dialog.
        txDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDelete();
                }
                dismiss();
            }
        });

        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDone();
                }
                dismiss();
            }
        });
    }

    /**
     * 设置要显示的资料
     *
     * @param resId       完成键的图标
     * @param hintStringR 完成键的提示字段
     * @param number      电话号码
     */
    public void setMsg(int resId, int hintStringR, String number) {
        txPhoneNum.setText(number);
        // The icon goes in the top drawable slot, above the label. resId is a drawable resource
        // and hintStringR is a string resource, not literal text.
        txDone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0);
        txDone.setText(hintStringR);
    }

    public interface OnClickListener {
        void onDelete();

        void onDone();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
