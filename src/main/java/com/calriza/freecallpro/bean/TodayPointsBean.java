/*
 * Pairs a points count with the date it counts for. Because todayPoints is a primitive int, an
 * unset bean reads 0 points with a null date.
 */
package com.calriza.freecallpro.bean;

/**
 * Points earned today (stored locally).
 */
public class TodayPointsBean extends BaseBean {
    private int todayPoints;
    private String date;

    public int getTodayPoints() {
        return todayPoints;
    }

    public void setTodayPoints(int todayPoints) {
        this.todayPoints = todayPoints;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
