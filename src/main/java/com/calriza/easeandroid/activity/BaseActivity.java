/*
 * Each activity is registered with ActivityStack when created and removed when destroyed, and
 * resume and pause are reported to MobclickAgent. Each activity also manages one reusable loading
 * dialog. All showLoading overloads end in the String version, which builds the dialog once and
 * reshows it on later calls. hideLoading only hides the dialog, and onDestroy dismisses it and
 * drops the reference.
 */
package com.calriza.easeandroid.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calriza.easeandroid.ActivityStack;
import com.calriza.easeandroid.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseImmersiveActivity {

    /**
     * Created by the first showLoading call and kept until onDestroy; hideLoading hides it without
     * releasing it.
     */
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 显示等待框
     */
    protected void showLoading() {
        // An empty message sets the status text to GONE, so the dialog shows no caption.
        showLoading("");
    }

    protected void showLoading(int textResId) {
        showLoading(getResources().getString(textResId));
    }

    protected void showLoading(final String message) {
        // Does nothing once the activity is finishing.
        if (this.isFinishing())
            return;

        // The message is read only here, when the dialog is first built; later calls show the
        // existing dialog, so its caption stays as first set.
        if (loadingDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_loading,
                    null);
            TextView tvStatus = view.findViewById(R.id.tv_status);
            if (TextUtils.isEmpty(message)) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(message);
            }
            // mContext is assigned in BaseImmersiveActivity.onCreate, so this must run after
            // onCreate.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.GeneralDialogStyle);
            builder.setView(view);
            loadingDialog = builder.create();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The activity leaves ActivityStack after super.onDestroy and after its dialog is
        // dismissed.
        ActivityStack.getInstance().finishActivity(this);
    }
}
