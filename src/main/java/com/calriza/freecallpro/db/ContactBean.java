/*
 * Data holder persisted by ContactBeanDao. Serializable lets the whole bean be passed by Java
 * serialization, and the full constructor takes the fields in column order, as the DAO's
 * readEntity calls it.
 */
package com.calriza.freecallpro.db;

import java.io.Serializable;

/**
 * A contact of the app's own list (table CONTACT_BEAN); initials is the letter it is listed under.
 */
public class ContactBean implements Serializable {
    /**
     * Primitive key: it defaults to 0 and is always written as _id, never left for SQLite to
     * choose.
     */
    private long id;
    private String name;
    private String number;
    private String type;
    private String initials;

    public ContactBean() {
    }

    public ContactBean(long id, String name, String number, String type, String initials) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
        this.initials = initials;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
