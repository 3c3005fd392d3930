package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;

/**
 * Tells the user that a VPN is on and may spoil the call; the caller sets what continue does.
 */
public class VpnCloseDialog extends Dialog {
    private TextView tvContinue;

    public VpnCloseDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_vpn_close);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tvContinue = findViewById(R.id.tv_continue);
    }

    public TextView getTv_continue() {
        return tvContinue;
    }
}
