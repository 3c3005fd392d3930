package com.garterio.webrtc2sip.callback;

/**
 * The result of each login: errCode "0" when the server accepted the sip and password.
 */
public interface OnLoginStatusCallBack {
    void onLoginStatus(String errCode, String errMsg);
}
