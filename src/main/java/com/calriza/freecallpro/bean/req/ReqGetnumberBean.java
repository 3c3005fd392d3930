/*
 * Carries only the account credentials, uuid then password, with no other field. Both are fixed
 * once the bean is built.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqGetnumberBean extends BaseBean {
    private String uuid;
    private String password;

    public ReqGetnumberBean(String uuid, String password) {
        this.uuid = uuid;
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }
}
