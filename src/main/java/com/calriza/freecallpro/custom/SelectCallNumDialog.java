/*
 * Full-width dialog around a RecyclerView that it hands out through getRvNumber. The dialog sets
 * no adapter or layout manager itself.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.freecallpro.R;

/**
 * Asks which of the account's numbers the call goes out from; the caller fills the list.
 */
public class SelectCallNumDialog extends Dialog {
    private RecyclerView rvNumber;

    public SelectCallNumDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_select_call_num);
        // No gravity is set here, unlike the other dialogs in this package, so placement comes
        // from the style.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rvNumber = findViewById(R.id.rv_number);
    }

    /**
     * Returns the same view on every call. Until the caller sets an adapter and a layout manager,
     * the list shows no rows.
     */
    public RecyclerView getRvNumber() {
        return rvNumber;
    }
}
