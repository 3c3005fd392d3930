/*
 * Bottom-styled dialog with a rating bar and two buttons. The done button reads the rating only
 * when it is tapped, so the user's last setting decides the branch. Both buttons close the dialog,
 * and nothing is reported back to the caller.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.utils.ToastUtil;

/**
 * Asks the user to rate the app with stars. Four or five stars open the app's store page; fewer
 * only thank the user.
 */
public class ScoreDialog extends Dialog {

    public ScoreDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_score);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Final so the click listener below can read it.
        final RatingBar rbScore = findViewById(R.id.rb_score);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRating returns a float, so 3.5 stars goes to the thank-you toast and 4.0
                // opens the store.
                if (rbScore.getRating() >= 4) {
                    // If no app handles the market: URI, startActivity throws
                    // ActivityNotFoundException, and nothing here catches it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getContext().getPackageName()));
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.show(R.string.str_thank_fb);
                }
                // Runs in both branches, after the store page is launched or the toast is shown.
                dismiss();
            }
        });
    }
}
