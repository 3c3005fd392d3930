/*
 * TextView that animates from the number it shows now to a new number. setContent parses both as
 * BigDecimal and runs a one-second ValueAnimator between them, writing each step back with
 * setText. The running animator is kept in a field, so a new call can stop the old one first.
 */
package com.calriza.freecallpro.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动的 TextView：setContent 从当前显示的数值滚动到新数值
 */
public class NumberRunningTextView extends TextView {

    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the number in content, running up (or down) from the number shown now. Text that is
     * not a number is shown as it is.
     */
    public void setContent(String content) {
        // Without this cancel, an older animation would keep writing its values over the new one.
        if (animator != null) {
            animator.cancel();
        }
        BigDecimal end;
        try {
            // Catching RuntimeException also covers null content, since trim then throws
            // NullPointerException, and that case goes on to set null text.
            end = new BigDecimal(content.trim());
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        BigDecimal start;
        try {
            // Current text that isn't a number, such as a word, makes the run start from 0.
            start = new BigDecimal(getText().toString().trim());
        } catch (RuntimeException e) {
            start = BigDecimal.ZERO;
        }
        // The target sets the decimals for every step: "12.50" has scale 2, so each step shows two
        // places. A negative scale, as from "1E+3", becomes 0.
        final int scale = Math.max(end.scale(), 0);
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                // DOWN truncates toward zero, so a step at 12.499 with scale 2 shows "12.49".
                setText(value.setScale(scale, RoundingMode.DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
