package com.garterio.webrtc2sip.listener;

/**
 * What the connection reports: each received message, and the connection state
 * (STATUS_CONNECT_SUCCESS when the channel is up, STATUS_CONNECT_CLOSED when it failed or closed).
 */
public interface NettyListener {

    int STATUS_CONNECT_SUCCESS = 1;

    int STATUS_CONNECT_CLOSED = 0;

    void onMessageResponse(String message);

    void onServiceStatusConnectChanged(int statusCode);
}
