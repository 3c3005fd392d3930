/*
 * Holds the feedback text in content next to the credentials. All three values are set by the
 * constructor and only read afterwards.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqFeedbackBean extends BaseBean {
    private String uuid;
    private String password;
    private String content;

    public ReqFeedbackBean(String uuid, String password, String content) {
        this.uuid = uuid;
        this.password = password;
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getContent() {
        return content;
    }
}
