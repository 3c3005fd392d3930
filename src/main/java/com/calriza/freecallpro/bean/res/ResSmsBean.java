/*
 * One received message: a long id, the sender's number as text, the content and a long time. Both
 * longs default to 0 when missing, and the strings default to null.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * A received message; smsTime is in epoch milliseconds.
 */
public class ResSmsBean extends BaseBean {
    /**
     * A long, so ids beyond the int range still fit.
     */
    private long id;
    private String fromNumber;
    private String content;
    private long smsTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(long smsTime) {
        this.smsTime = smsTime;
    }
}
