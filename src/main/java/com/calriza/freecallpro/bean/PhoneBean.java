package com.calriza.freecallpro.bean;

/**
 * One phone row of the system contacts (id is its raw contact id).
 */
public class PhoneBean extends BaseBean {
    private String id;
    private String name;
    private String number;
    private String type;

    public PhoneBean(String id, String name, String number, String type) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
