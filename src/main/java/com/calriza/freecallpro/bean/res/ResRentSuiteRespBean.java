/*
 * Describes one rentable suite offer: its name, logo, fee and fee type, length in months, included
 * sms, mms and incoming call allowances, per-use rates, an order number and a hot flag. Every
 * setter stores its value directly, with no derivation or checks.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResRentSuiteRespBean extends BaseBean {
    /**
     * Both gmt fields are Strings here, while ResRenewBean holds its creation time as a long, so
     * times from the two beans need different handling.
     */
    private String gmt_create;
    private int send_mms_amount;
    /**
     * months is held as given, with no check for zero or negative values.
     */
    private int months;
    private String iso;
    private int send_sms_amount;
    /**
     * fee is an int, so a fractional fee cannot be held in this field, and fee_type is a separate
     * int whose unset value is 0.
     */
    private int fee;
    /**
     * order_number and hot_flag are plain ints that read 0 when unset, indistinguishable from an
     * explicit 0.
     */
    private int order_number;
    private String suite_name;
    private String logo_pic;
    private int fee_type;
    private String gmt_modified;
    private String type;
    private int hot_flag;
    /**
     * The three rates are primitive doubles, so unlike the boxed Doubles of ResRenewBean they read
     * 0.0 when unset and never return null.
     */
    private double mms_rate;
    private double voice_rate;
    private double sms_rate;
    private int id;
    private int income_call_minutes;

    /**
     * Accessor names keep the underscores of their fields, as in getGmt_create, so renaming a
     * field means renaming its accessors too.
     */
    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public int getSend_mms_amount() {
        return send_mms_amount;
    }

    public void setSend_mms_amount(int send_mms_amount) {
        this.send_mms_amount = send_mms_amount;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public int getSend_sms_amount() {
        return send_sms_amount;
    }

    public void setSend_sms_amount(int send_sms_amount) {
        this.send_sms_amount = send_sms_amount;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public String getSuite_name() {
        return suite_name;
    }

    public void setSuite_name(String suite_name) {
        this.suite_name = suite_name;
    }

    public String getLogo_pic() {
        return logo_pic;
    }

    public void setLogo_pic(String logo_pic) {
        this.logo_pic = logo_pic;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public String getGmt_modified() {
        return gmt_modified;
    }

    public void setGmt_modified(String gmt_modified) {
        this.gmt_modified = gmt_modified;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHot_flag() {
        return hot_flag;
    }

    public void setHot_flag(int hot_flag) {
        this.hot_flag = hot_flag;
    }

    public double getMms_rate() {
        return mms_rate;
    }

    public void setMms_rate(double mms_rate) {
        this.mms_rate = mms_rate;
    }

    public double getVoice_rate() {
        return voice_rate;
    }

    public void setVoice_rate(double voice_rate) {
        this.voice_rate = voice_rate;
    }

    public double getSms_rate() {
        return sms_rate;
    }

    public void setSms_rate(double sms_rate) {
        this.sms_rate = sms_rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIncome_call_minutes() {
        return income_call_minutes;
    }

    public void setIncome_call_minutes(int income_call_minutes) {
        this.income_call_minutes = income_call_minutes;
    }
}
