/*
 * Full-width centered dialog with one button that opens the store page for this package. The
 * button doesn't dismiss the dialog, so it is still shown when the user returns to the app.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calriza.freecallpro.R;

/**
 * Tells the user that this version is below the server's minimum and opens the app's store page.
 * It can't be cancelled.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(final Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_update);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // With cancelling off, back presses and outside taps do nothing; the button is the only
        // action left.
        setCancelable(false);
        findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()));
                // Needed when the context isn't an Activity, the same as ScoreDialog's launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
