/*
 * Plain mutable holder for one contact plus the operate mode that says what the screen does with
 * it.
 */
package com.calriza.freecallpro.bean;

/**
 * The contact AddContactActivity opens with; operate 0 adds a new one, 2 edits this one.
 */
public class OperateContactsBean extends BaseBean {
    /**
     * A primitive long, so an id that was never set reads 0 rather than null.
     */
    private long id;
    private String name;
    private String number;
    /**
     * Also a primitive that starts at 0, so a bean built without setOperate falls into the add
     * mode of the class comment.
     */
    private int operate;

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

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
