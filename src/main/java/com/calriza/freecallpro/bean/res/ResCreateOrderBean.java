/*
 * Answer to creating an order. It holds only the order number, as text, which stays null until it
 * is set.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResCreateOrderBean extends BaseBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
