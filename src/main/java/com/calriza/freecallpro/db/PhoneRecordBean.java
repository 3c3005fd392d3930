/*
 * Holds one call-history row as plain mutable state, where each getter and setter returns or
 * stores the value unchanged, with no validation, defaults or derived values, so null strings and
 * any numbers pass through as given.
 */
package com.calriza.freecallpro.db;


/**
 * A call of the history (table PHONE_RECORD_BEAN): direction "out" or "in", callTime when it
 * started, conversationTime how long it lasted, withholding the points it cost.
 */
public class PhoneRecordBean  {
    /**
     * Row key, left at 0 by the no-argument constructor until a setter or the full constructor
     * gives it a value.
     */
    private long id;
    private String uuid;
    private String avatar;
    private String countryCode;
    private String countryName;
    private String iso;
    private String phone;
    /**
     * callTime and conversationTime are longs while the three stamps below are Strings kept as
     * given; this class never parses or compares them, so the two forms are not kept in step.
     */
    private long callTime;
    private long conversationTime;
    /**
     * Nothing here limits direction to "out" or "in"; any string, null included, is stored as it
     * is.
     */
    private String direction;
    private String roomId;
    private int billsec;
    /**
     * fee is a double and withholding an int; the two are stored independently, and neither is
     * computed from billsec or conversationTime here.
     */
    private double fee;
    private int feeStatus;
    private String startStamp;
    private String endStamp;
    private String answerStamp;
    private int withholding;

    /**
     * Leaves every field at its Java default (0, 0.0 or null), for code that fills the row through
     * the setters afterwards.
     */
    public PhoneRecordBean() {
    }

    /**
     * Arguments follow field order, and several neighbours share a type: callTime and
     * conversationTime are both longs, and the three stamps are Strings, as are the six values up
     * to phone. Swapping two of them still compiles and silently mixes the values.
     */
    public PhoneRecordBean(long id, String uuid, String avatar, String countryCode, String countryName, String iso, String phone, long callTime, long conversationTime, String direction, String roomId, int billsec, double fee, int feeStatus, String startStamp, String endStamp, String answerStamp, int withholding) {
        this.id = id;
        this.uuid = uuid;
        this.avatar = avatar;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.iso = iso;
        this.phone = phone;
        this.callTime = callTime;
        this.conversationTime = conversationTime;
        this.direction = direction;
        this.roomId = roomId;
        this.billsec = billsec;
        this.fee = fee;
        this.feeStatus = feeStatus;
        this.startStamp = startStamp;
        this.endStamp = endStamp;
        this.answerStamp = answerStamp;
        this.withholding = withholding;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getConversationTime() {
        return conversationTime;
    }

    public void setConversationTime(long conversationTime) {
        this.conversationTime = conversationTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getBillsec() {
        return billsec;
    }

    public void setBillsec(int billsec) {
        this.billsec = billsec;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(int feeStatus) {
        this.feeStatus = feeStatus;
    }

    public String getStartStamp() {
        return startStamp;
    }

    public void setStartStamp(String startStamp) {
        this.startStamp = startStamp;
    }

    public String getEndStamp() {
        return endStamp;
    }

    public void setEndStamp(String endStamp) {
        this.endStamp = endStamp;
    }

    public String getAnswerStamp() {
        return answerStamp;
    }

    public void setAnswerStamp(String answerStamp) {
        this.answerStamp = answerStamp;
    }

    public int getWithholding() {
        return withholding;
    }

    public void setWithholding(int withholding) {
        this.withholding = withholding;
    }
}
