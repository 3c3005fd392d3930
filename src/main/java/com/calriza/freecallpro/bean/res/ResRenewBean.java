/*
 * Carries the state of a rented phone number after a renewal. This covers the number and its
 * provider, the suite bought and for how many months, the rates and capability flags, and both the
 * suite's allowances and what remains of them. The bean only stores values: every setter assigns
 * as given, and no field is derived from another.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResRenewBean extends BaseBean {
    /**
     * buyDate, gmtCreate and validDate are primitive longs that default to 0 when unset, while
     * nextResetSuiteDate below is kept as a String, so these date fields need different handling.
     */
    private long buyDate;
    /**
     * feeType and status are plain ints that read 0 when unset, so a 0 cannot be told apart from a
     * value that was never given.
     */
    private int feeType;
    private long gmtCreate;
    private int id;
    /**
     * Each allowance (incoming call minutes, sms sends, mms sends) is paired with a remainder
     * field, and since the setters do no checks, nothing here keeps a remainder at or below its
     * allowance.
     */
    private int incomeCallMinutes;
    private String iso;
    private boolean mmsEnabled;
    /**
     * The four rates are boxed Doubles and may be null, so assigning a getter result to a
     * primitive double unboxes it and throws NullPointerException when the value is null.
     */
    private Double mmsRate;
    private Double monthlyRentalRate;
    private String nextResetSuiteDate;
    private String numberId;
    /**
     * phoneNumber, numberId and sip are separate Strings, each set on its own, so setting one does
     * not fill the others.
     */
    private String phoneNumber;
    private String prefix;
    /**
     * The field and its accessors keep the spelling privoder, so callers must use getPrivoder and
     * setPrivoder.
     */
    private String privoder;
    private String region;
    private int remainderIncomeCallMinutes;
    /**
     * This field is spelled Amout, unlike the matching sms field, and its accessors carry the same
     * spelling.
     */
    private int remainderSendMmsAmout;
    private int remainderSendSmsAmount;
    /**
     * renewMonths is stored independently of validDate, and no date is computed from it in this
     * bean.
     */
    private int renewMonths;
    private int sendMmsAmount;
    private int sendSmsAmount;
    private String sip;
    private boolean smsEnabled;
    private Double smsRate;
    private int status;
    private int suiteId;
    private String suiteName;
    /**
     * totalPoints is a plain int held alongside the suite data, and it reads 0 until set.
     */
    private int totalPoints;
    private String type;
    private long validDate;
    /**
     * The three capability flags are primitive booleans, so an unset flag reads false.
     */
    private boolean voiceEnabled;
    private Double voiceRate;


    public long getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIncomeCallMinutes() {
        return incomeCallMinutes;
    }

    public void setIncomeCallMinutes(int incomeCallMinutes) {
        this.incomeCallMinutes = incomeCallMinutes;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public boolean isMmsEnabled() {
        return mmsEnabled;
    }

    public void setMmsEnabled(boolean mmsEnabled) {
        this.mmsEnabled = mmsEnabled;
    }

    /**
     * Returns the stored Double as is, which may be null if it was never set or was set to null.
     */
    public Double getMmsRate() {
        return mmsRate;
    }

    public void setMmsRate(Double mmsRate) {
        this.mmsRate = mmsRate;
    }

    public Double getMonthlyRentalRate() {
        return monthlyRentalRate;
    }

    public void setMonthlyRentalRate(Double monthlyRentalRate) {
        this.monthlyRentalRate = monthlyRentalRate;
    }

    public String getNextResetSuiteDate() {
        return nextResetSuiteDate;
    }

    public void setNextResetSuiteDate(String nextResetSuiteDate) {
        this.nextResetSuiteDate = nextResetSuiteDate;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrivoder() {
        return privoder;
    }

    public void setPrivoder(String privoder) {
        this.privoder = privoder;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRemainderIncomeCallMinutes() {
        return remainderIncomeCallMinutes;
    }

    public void setRemainderIncomeCallMinutes(int remainderIncomeCallMinutes) {
        this.remainderIncomeCallMinutes = remainderIncomeCallMinutes;
    }

    public int getRemainderSendMmsAmout() {
        return remainderSendMmsAmout;
    }

    public void setRemainderSendMmsAmout(int remainderSendMmsAmout) {
        this.remainderSendMmsAmout = remainderSendMmsAmout;
    }

    public int getRemainderSendSmsAmount() {
        return remainderSendSmsAmount;
    }

    public void setRemainderSendSmsAmount(int remainderSendSmsAmount) {
        this.remainderSendSmsAmount = remainderSendSmsAmount;
    }

    public int getRenewMonths() {
        return renewMonths;
    }

    public void setRenewMonths(int renewMonths) {
        this.renewMonths = renewMonths;
    }

    public int getSendMmsAmount() {
        return sendMmsAmount;
    }

    public void setSendMmsAmount(int sendMmsAmount) {
        this.sendMmsAmount = sendMmsAmount;
    }

    public int getSendSmsAmount() {
        return sendSmsAmount;
    }

    public void setSendSmsAmount(int sendSmsAmount) {
        this.sendSmsAmount = sendSmsAmount;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public Double getSmsRate() {
        return smsRate;
    }

    public void setSmsRate(Double smsRate) {
        this.smsRate = smsRate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSuiteId() {
        return suiteId;
    }

    public void setSuiteId(int suiteId) {
        this.suiteId = suiteId;
    }

    public String getSuiteName() {
        return suiteName;
    }

    public void setSuiteName(String suiteName) {
        this.suiteName = suiteName;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getValidDate() {
        return validDate;
    }

    public void setValidDate(long validDate) {
        this.validDate = validDate;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public Double getVoiceRate() {
        return voiceRate;
    }

    public void setVoiceRate(Double voiceRate) {
        this.voiceRate = voiceRate;
    }
}
