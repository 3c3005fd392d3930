/*
 * Data holder persisted by MessageBeanDao, with one field per column of MESSAGE_BEAN. The
 * eleven-argument constructor takes the fields in column order, and the DAO depends on that order
 * when it rebuilds a bean from a cursor row. Serializable lets the whole bean be passed by Java
 * serialization; every field type here (String, Date and primitives) is serializable.
 */
package com.calriza.freecallpro.db;

import java.io.Serializable;
import java.util.Date;

/**
 * A text message (table MESSAGE_BEAN); mine is true for one sent from myNum.
 */
public class MessageBean implements Serializable {
    /**
     * Primitive key, always written as _id, so a bean whose id was never set is stored with _id 0.
     */
    private long id;
    private String myNum;
    private String otherSideNum;
    private String name;
    private String content;
    /**
     * Both dates may be null and are stored as epoch milliseconds; nothing here ties one date to
     * the other.
     */
    private Date date;
    private Date receiveDate;
    /**
     * Both booleans default to false and are stored as 1 or 0.
     */
    private boolean mine;
    private boolean readed;
    /**
     * Stored as its int value; this class does not limit which values it takes.
     */
    private int sendStatus;
    private String showNum;

    public MessageBean() {
    }

    public MessageBean(long id, String myNum, String otherSideNum, String name, String content, Date date, Date receiveDate, boolean mine, boolean readed, int sendStatus, String showNum) {
        this.id = id;
        this.myNum = myNum;
        this.otherSideNum = otherSideNum;
        this.name = name;
        this.content = content;
        this.date = date;
        this.receiveDate = receiveDate;
        this.mine = mine;
        this.readed = readed;
        this.sendStatus = sendStatus;
        this.showNum = showNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMyNum() {
        return myNum;
    }

    public void setMyNum(String myNum) {
        this.myNum = myNum;
    }

    public String getOtherSideNum() {
        return otherSideNum;
    }

    public void setOtherSideNum(String otherSideNum) {
        this.otherSideNum = otherSideNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public boolean getMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
