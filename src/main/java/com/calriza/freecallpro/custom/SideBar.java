/*
 * Draws 27 index labels in equal rows down the view's height and maps touch heights back to those
 * rows. The touched row is held in choose, which drives the highlight in onDraw. It also decides
 * whether a move reports a new letter, so sliding within one row reports only once.
 */
package com.calriza.freecallpro.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calriza.freecallpro.R;

/**
 * Letter index down the side of a list. Touching or sliding over a letter reports it to the
 * listener and shows it in the text view given by setTextView until the finger lifts.
 */
public class SideBar extends View {
    /**
     * Public, and in the same order as the drawn rows: an index computed from a touch points into
     * this array, with "#" last.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no row is touched; any other value is a valid index into LETTERS.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels: with a scaledDensity of 2 the text is 24 px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.colorPrimary : R.color.text_grey));
            // The baseline sits a third of the text size below the row's middle, which roughly
            // centers the glyphs. With a 540 px height each row is 20 px, so row 0's baseline is
            // at 10 plus that offset.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Converts touch height to a row: y 300 on a 540 px view gives 300 / 540 * 27 = 15, the
        // letter "P". Far outside the view the index is out of range, but the cast truncates
        // toward zero, so a slightly negative y still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(View.GONE);
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Redraws on every event; returning true keeps the rest of the gesture coming to this
        // view.
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
