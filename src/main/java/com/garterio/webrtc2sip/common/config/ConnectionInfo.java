package com.garterio.webrtc2sip.common.config;

/**
 * The endpoint of the current connection, recorded by NettyClient after a successful connect.
 */
public class ConnectionInfo {

    public static String ip;

    public static int port;
}
