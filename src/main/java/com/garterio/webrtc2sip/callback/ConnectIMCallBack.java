package com.garterio.webrtc2sip.callback;

/**
 * The connection state: 1 when connected to the server, 0 when the connect failed or the
 * connection closed.
 */
public interface ConnectIMCallBack {
    void onConnectStatus(int stateCode);
}
