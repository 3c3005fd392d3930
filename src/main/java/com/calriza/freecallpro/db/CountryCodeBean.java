/*
 * Data holder of five strings with no numeric key. Serializable lets the whole bean be passed by
 * Java serialization, which works because every field is a String.
 */
package com.calriza.freecallpro.db;

import java.io.Serializable;

/**
 * A country of the dial-code list (table COUNTRY_CODE_BEAN): its code without "+", English and
 * Chinese names, ISO code and the letter it is listed under.
 */
public class CountryCodeBean implements Serializable {
    /**
     * Kept as a String rather than a number, so values such as "1" and "01" stay distinct.
     */
    private String countryCode;
    private String country_us;
    private String country_cn;
    private String iso;
    /**
     * Nothing here checks that it is a single character or that it matches the names.
     */
    private String letters;

    public CountryCodeBean() {
    }

    /**
     * Arguments follow field order: code, English name, Chinese name, ISO code, letter.
     */
    public CountryCodeBean(String countryCode, String country_us, String country_cn, String iso, String letters) {
        this.countryCode = countryCode;
        this.country_us = country_us;
        this.country_cn = country_cn;
        this.iso = iso;
        this.letters = letters;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry_us() {
        return country_us;
    }

    public void setCountry_us(String country_us) {
        this.country_us = country_us;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public void setCountry_cn(String country_cn) {
        this.country_cn = country_cn;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
