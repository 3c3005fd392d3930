/*
 * Data holder that AbnormalOrderBeanDao reads and writes one field at a time. The full constructor
 * takes the fields in the table's column order, and the DAO relies on that order when it builds a
 * bean from a cursor row.
 */
package com.calriza.freecallpro.db;

import java.util.Date;

/**
 * A store purchase whose check with the server is still to be done (table ABNORMAL_ORDER_BEAN).
 */
public class AbnormalOrderBean  {
    /**
     * Boxed, so it is null until the DAO's insert sets it to the assigned row id.
     */
    private Long id;
    private String productId;
    private String orderId;
    private String token;
    /**
     * Primitive, so it defaults to 0 and is always written to its column.
     */
    private int credits;
    /**
     * Stored as epoch milliseconds; a null date is kept as SQL NULL.
     */
    private Date date;

    public AbnormalOrderBean() {
    }

    public AbnormalOrderBean(Long id, String productId, String orderId, String token, int credits, Date date) {
        this.id = id;
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.credits = credits;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
