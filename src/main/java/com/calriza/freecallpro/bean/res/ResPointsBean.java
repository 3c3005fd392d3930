/*
 * Answer for a points award with two ints. Both default to 0 when the answer omits them, so a zero
 * can't be told apart from a missing value.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * points: just earned; totalPoints: the account's points after them.
 */
public class ResPointsBean extends BaseBean {
    private int points;
    private int totalPoints;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
