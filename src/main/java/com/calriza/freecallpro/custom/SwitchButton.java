/*
 * Keeps one boolean and draws it as a track color plus a thumb side. performClick flips the state,
 * tells the listener, then lets View do its normal click work.
 */
package com.calriza.freecallpro.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calriza.freecallpro.R;

/**
 * On/off switch drawn as a track with a round thumb. A tap toggles it and tells the listener;
 * setChecked only shows a state and tells no one.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view clickable so taps reach performClick.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Flips the state before notifying, so the listener receives the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        // super.performClick still calls any View.OnClickListener set on this view and plays the
        // click sound.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are half-circles and the thumb center sits r
        // from either end: on a 100 by 40 view, off puts it at x 20 and on at x 80.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(getResources().getColor(checked ? R.color.colorPrimary : R.color.btn_disabled));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // A radius of r - 3 leaves a 3 px band of track showing around the thumb.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton v, boolean isChecked);
    }
}
