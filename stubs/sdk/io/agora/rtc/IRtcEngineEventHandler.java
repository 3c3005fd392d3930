package io.agora.rtc;

/**
 * Stand-in for the voice engine's event handler (the real voice SDK is not served): the events
 * the app overrides, all empty here.
 */
public abstract class IRtcEngineEventHandler {

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
