package com.garterio.webrtc2sip.callback;

import com.garterio.webrtc2sip.model.SipBean;

/**
 * The server's answer to an outgoing sipCall: errcode "0" with the room, or the refusal.
 */
public interface SipCallCallBack {
    void onSipCall(SipBean sipBean);
}
