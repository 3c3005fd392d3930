package com.garterio.webrtc2sip.listener;

/**
 * Receives the call-state messages (ringing, connected, cancel, rejected, disconnected, ...) as
 * the JSON text the server sent.
 */
public interface OnReceiveMessageListener {
    void onReceiveMessage(String message);
}
