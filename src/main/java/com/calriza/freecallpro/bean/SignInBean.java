package com.calriza.freecallpro.bean;

/**
 * One hour cell of the check-in grid; signStatus is Checked, Missed, Current or Not_yet.
 */
public class SignInBean extends BaseBean {
    private String time;
    private String credits;
    private String signStatus;

    public SignInBean(String time, String credits, String signStatus) {
        this.time = time;
        this.credits = credits;
        this.signStatus = signStatus;
    }

    public String getTime() {
        return time;
    }

    public String getCredits() {
        return credits;
    }

    public String getSignStatus() {
        return signStatus;
    }
}
