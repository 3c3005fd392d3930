package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * Points a minute for the number called, and the most it may cost.
 */
public class ResRateBean extends BaseBean {
    private int rate;
    private int maxRate;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }
}
