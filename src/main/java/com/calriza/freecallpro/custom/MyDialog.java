/*
 * A general message dialog with either two buttons or one, configured through its nested Builder.
 * Builder collects the context, title, message, button labels, single-button mode and listeners,
 * and build passes itself to the constructor. The constructor inflates the layout, wires the three
 * buttons to this dialog's onClick, copies the builder values and then applies them in
 * setViewByData. A button tap reports 0 for cancel or 1 for confirm to OnMyDialogClickListener and
 * then dismisses. An optional OnRemindAgainListener adds a checkbox whose state is reported on
 * each change.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.freecallpro.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView tvDialogTitle, tvDialogMessage, tvDialogCancel, tvDialogConfirm, tvDialogSingleConfirm;

    private CheckBox cbNotRemindAgain;
    private LinearLayout unSingleLayout;


    private Context context;
    private String title, message, cancel, confirm;
    private int titleId, messageId;
    private boolean single;

    private OnMyDialogClickListener listener;
    private OnRemindAgainListener againListener;

    public MyDialog(Builder builder) {
        // builder.context is used directly for the dialog, so setContext must be called before
        // build.
        super(builder.context, R.style.DialogStyleBottom);
        setContentView(R.layout.layout_dialog_my);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogMessage = findViewById(R.id.tv_dialog_message);
        unSingleLayout = findViewById(R.id.un_single_layout);
        tvDialogCancel = findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = findViewById(R.id.tv_dialog_confirm);
        tvDialogSingleConfirm = findViewById(R.id.tv_dialog_single_confirm);
        cbNotRemindAgain = findViewById(R.id.cb_not_remind_again);
        tvDialogCancel.setOnClickListener(this);
        tvDialogConfirm.setOnClickListener(this);
        tvDialogSingleConfirm.setOnClickListener(this);

        this.context = builder.context;
        this.title = builder.title;
        this.titleId = builder.titleId;
        this.message = builder.message;
        this.cancel = builder.cancel;
        this.confirm = builder.confirm;
        this.single = builder.single;
        this.listener = builder.listener;
        this.messageId = builder.messageId;
        this.againListener = builder.againListener;
        // setViewByData runs last because it reads the fields copied just above.
        setViewByData();
    }

    private void setViewByData() {
        // In single mode the cancel/confirm pair is hidden and only the lone confirm button shows;
        // otherwise the reverse.
        if (single) {
            unSingleLayout.setVisibility(View.GONE);
            tvDialogSingleConfirm.setVisibility(View.VISIBLE);
        } else {
            unSingleLayout.setVisibility(View.VISIBLE);
            tvDialogSingleConfirm.setVisibility(View.GONE);
        }

        // A non-zero resource id takes precedence over the string: after both
        // setMessage(R.string.x) and setMessage("text"), the resource is shown. Zero is the int
        // default and means no resource was given. The title follows the same rule.
        if (messageId != 0) {
            tvDialogMessage.setText(messageId);
        } else {
            tvDialogMessage.setText(message);
        }

        if (titleId != 0) {
            tvDialogTitle.setText(titleId);
        } else {
            tvDialogTitle.setText(title);
        }

        tvDialogCancel.setText(cancel);
        tvDialogConfirm.setText(confirm);
        // Both confirm buttons share one label, so whichever one is visible shows the confirm
        // text.
        tvDialogSingleConfirm.setText(confirm);

        // The checkbox appears only when a listener exists, and the caller learns its state only
        // through onCheck on each change.
        if (againListener != null) {
            cbNotRemindAgain.setVisibility(View.VISIBLE);
            cbNotRemindAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    againListener.onCheck(isChecked);
                }
            });
        } else {
            cbNotRemindAgain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The paired confirm and the single-mode confirm both report 1, so the listener cannot
        // tell them apart. Every branch dismisses the dialog even without a listener.
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                if (listener != null) {
                    listener.onClick(0);
                }
                dismiss();
                break;
            case R.id.tv_dialog_confirm:
            case R.id.tv_dialog_single_confirm:
                if (listener != null) {
                    listener.onClick(1);
                }
                dismiss();
                break;
        }
    }


    public static class Builder {
        private Context context;
        private String title, message, cancel, confirm;
        private int titleId, messageId;
        private boolean single = false;
        private OnMyDialogClickListener listener;
        private OnRemindAgainListener againListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setListener(OnMyDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAgainListener(OnRemindAgainListener againListener) {
            this.againListener = againListener;
            return this;
        }

        /**
         * Labels default to "Cancel" and "Confirm", so callers set them only to change the text.
         * Setting null leaves that button blank.
         */
        public Builder() {
            cancel = "Cancel";
            confirm = "Confirm";
        }

        public MyDialog build() {
            return new MyDialog(this);
        }

    }

    /**
     * position is 0 for the cancel button and 1 for either confirm button, as sent by onClick.
     */
    public interface OnMyDialogClickListener {
        void onClick(int position);
    }


    public interface OnRemindAgainListener {
        void onCheck(boolean isNotRemind);
    }
}
