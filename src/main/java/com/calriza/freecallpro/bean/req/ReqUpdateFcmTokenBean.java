/*
 * Request body that carries a token together with the account's uuid and password. All three are
 * fixed in the constructor, and there are no setters.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqUpdateFcmTokenBean extends BaseBean {
    private String uuid;
    private String password;
    private String token;

    public ReqUpdateFcmTokenBean(String uuid, String password, String token) {
        this.uuid = uuid;
        this.password = password;
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
