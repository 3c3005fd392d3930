/*
 * Two callbacks, each taking a SipBean: one for a received call and one for an offline call.
 */
package com.garterio.webrtc2sip.callback;

import com.garterio.webrtc2sip.model.SipBean;

public interface SipReceiveCallBack {
    void onReceiveCall(SipBean sipBean);

    void onReceiveOfflineCall(SipBean sipBean);
}
