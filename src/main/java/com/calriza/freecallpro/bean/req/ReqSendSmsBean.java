/*
 * Carries one text message: recipient to, sender from and body, after the credentials. The
 * constructor takes to before from, both Strings, so swapping them at a call site compiles but
 * reverses the direction.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSendSmsBean extends BaseBean {
    private String uuid;
    private String password;
    private String to;
    private String from;
    private String body;

    public ReqSendSmsBean(String uuid, String password, String to, String from, String body) {
        this.uuid = uuid;
        this.password = password;
        this.to = to;
        this.from = from;
        this.body = body;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }
}
