/*
 * Holds one value from a buy-verification answer, the account's total points, through a getter and
 * setter pair. The value stays 0 until it is set.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResBuyVerificationBean extends BaseBean {
    private int totalPoints;

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
