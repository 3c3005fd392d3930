/*
 * Pairs a spin count with a date kept as text. Both are filled through setters: count starts at 0
 * and date at null.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * Spins left today (stored locally, not sent).
 */
public class TodayWheelBean extends BaseBean {
    private int count;
    private String date;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
