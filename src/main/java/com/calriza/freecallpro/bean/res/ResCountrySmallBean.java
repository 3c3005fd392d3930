/*
 * Describes one phone number offer for a country: its place and identity (country, iso, region,
 * rate center, prefix, number, id), which message and call kinds it supports, and its pricing.
 * Values are stored exactly as given, with no parsing or validation.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResCountrySmallBean extends BaseBean {
    private String country;
    /**
     * Each rate in this bean, including the monthly, setup, voice and sms rates, is held as a
     * String rather than a number, so callers must parse it before any arithmetic.
     */
    private String monthly_rental_rate;
    private String iso;
    /**
     * The three capability flags are primitive booleans that read false until set, so a missing
     * value cannot be told apart from a disabled one.
     */
    private boolean sms_enabled;
    private boolean mms_enabled;
    private boolean voice_enabled;
    private String prefix;
    private String type;
    private String setup_rate;
    private String number;
    private String rate_center;
    private String voice_rate;
    /**
     * The id here is a String, while ResRenewBean and ResRentSuiteRespBean declare id as an int.
     */
    private String id;
    private String region;
    private String sms_rate;


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMonthly_rental_rate() {
        return monthly_rental_rate;
    }

    public void setMonthly_rental_rate(String monthly_rental_rate) {
        this.monthly_rental_rate = monthly_rental_rate;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    /**
     * Accessor names keep the underscores of their fields, giving names such as isSms_enabled, so
     * renaming a field means renaming its accessors to match.
     */
    public boolean isSms_enabled() {
        return sms_enabled;
    }

    public void setSms_enabled(boolean sms_enabled) {
        this.sms_enabled = sms_enabled;
    }

    public boolean isMms_enabled() {
        return mms_enabled;
    }

    public void setMms_enabled(boolean mms_enabled) {
        this.mms_enabled = mms_enabled;
    }

    public boolean isVoice_enabled() {
        return voice_enabled;
    }

    public void setVoice_enabled(boolean voice_enabled) {
        this.voice_enabled = voice_enabled;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSetup_rate() {
        return setup_rate;
    }

    public void setSetup_rate(String setup_rate) {
        this.setup_rate = setup_rate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRate_center() {
        return rate_center;
    }

    public void setRate_center(String rate_center) {
        this.rate_center = rate_center;
    }

    public String getVoice_rate() {
        return voice_rate;
    }

    public void setVoice_rate(String voice_rate) {
        this.voice_rate = voice_rate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSms_rate() {
        return sms_rate;
    }

    public void setSms_rate(String sms_rate) {
        this.sms_rate = sms_rate;
    }
}
