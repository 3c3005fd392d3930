/*
 * Carries the values for a sign-up request: the device, the platform, the app's package and
 * version, the country and an invite code. All seven are set once in the constructor and there are
 * no setters, so a built request can't change; different values need a new object.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSignUpBean extends BaseBean {
    private String deviceId;
    private String platform;
    private String packageName;
    private String versionName;
    /**
     * Kept as text, not a number, so it is sent exactly as the caller gives it.
     */
    private String versionCode;
    private String country;
    /**
     * Stored as passed, with no check, so null or empty goes out unchanged.
     */
    private String inviteCode;

    public ReqSignUpBean(String deviceId, String platform, String packageName, String versionName, String versionCode, String country, String inviteCode) {
        this.deviceId = deviceId;
        this.platform = platform;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.country = country;
        this.inviteCode = inviteCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getCountry() {
        return country;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
