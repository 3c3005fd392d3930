/*
 * Dialog that joins a list of feedback replies into one text block and closes when its close
 * button is tapped. The constructor reads the list only once, so later changes to the list are not
 * shown.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.FeedbackReplyBean;

import java.util.List;

/**
 * Shows the server's new replies to the user's feedback, each under the feedback it answers.
 */
public class FeedbackReplyDialog extends Dialog {

    public FeedbackReplyDialog(Context context, List<FeedbackReplyBean> replys) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_feedback_reply);

        // Sets the window's attributes so the dialog spans the full width, is only as tall as its
        // content, and sits centered.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        StringBuilder text = new StringBuilder();
        // An empty list leaves the text empty; a null list throws NullPointerException here.
        for (FeedbackReplyBean bean : replys) {
            // Adds a blank line between entries but not before the first, so two replies A and B
            // give "A\n\nB".
            if (text.length() > 0) text.append("\n\n");
            // Each entry fills the format string's two arguments in order: the feedback text, then
            // its reply.
            text.append(context.getString(R.string.str_feedback_reply_item, bean.getContent(), bean.getReply()));
        }
        ((TextView) findViewById(R.id.tv_replies)).setText(text);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
