/*
 * Pairs a date string with a list of checked hours. The list reference is stored as given, so
 * later changes to that list show through the bean.
 */
package com.calriza.freecallpro.bean;

import java.util.List;

/**
 * Today's check-ins (stored locally): the hours checked, as text.
 */
public class SignInRecordBean extends BaseBean {
    private String date;
    /**
     * Null until set, not an empty list.
     */
    private List<String> signs;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }
}
