package com.garterio.webrtc2sip.common;

public class EnumKey {

    /**
     * The "msgtag" of each signalling message. A request sent by one party reaches the other
     * party under the same tag and the sender gets the "_res" form back; an answer (sip_connected)
     * reaches both parties as sip_connected.
     */
    public enum MsgTag {
        login,
        login_res,
        sip_call,//呼叫：发给被叫方时 direction 为 "in"
        sip_call_res,
        sip_offline_call,//离线时的来电，登录后送达
        sip_ringing,
        sip_ringing_res,
        sip_connected,
        sip_connected_res,
        sip_cancel,
        sip_cancel_res,
        sip_rejected,
        sip_rejected_res,
        sip_disconnected,
        sip_disconnected_res,
        sip_no_response,
        sip_dtmf
    }
}
