/*
 * Data holder persisted by FeedbackReplyBeanDao, which stores readed as 1 or 0 and reads it
 * through getReaded. The full constructor's argument order matches the table's columns.
 */
package com.calriza.freecallpro.db;

import java.io.Serializable;

/**
 * The server's reply to a feedback (table FEEDBACK_REPLY_BEAN): the feedback, the reply, and
 * whether it was shown.
 */
public class FeedbackReplyBean implements Serializable {
    /**
     * Primitive key, always written as _id, and 0 when never set.
     */
    private long id;
    private String content;
    private String reply;
    /**
     * False for a bean built with the no-argument constructor.
     */
    private boolean readed;

    public FeedbackReplyBean() {
    }

    public FeedbackReplyBean(long id, String content, String reply, boolean readed) {
        this.id = id;
        this.content = content;
        this.reply = reply;
        this.readed = readed;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
