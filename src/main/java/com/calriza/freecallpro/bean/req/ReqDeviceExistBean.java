/*
 * Carries only a device id and a platform, with no uuid or password. Both values are fixed by the
 * constructor.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqDeviceExistBean extends BaseBean {
    private String deviceId;
    private String platform;

    public ReqDeviceExistBean(String deviceId, String platform) {
        this.deviceId = deviceId;
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }
}
