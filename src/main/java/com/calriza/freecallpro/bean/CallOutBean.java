/*
 * Mutable holder for the pieces of a dialled number, with plain getters and setters and no checks.
 * Nothing here builds showNum from prefix, code and number, so a caller that fills the parts must
 * also set showNum if it needs it.
 */
package com.calriza.freecallpro.bean;

/**
 * A dialled number split into its prefix (+ or 00), country code and number.
 */
public class CallOutBean extends BaseBean {
    private String prefix;
    private String code;
    private String number;
    private String showNum;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
