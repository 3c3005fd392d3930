/*
 * Builds the pipeline for each client channel. Inbound bytes are split at line ends and decoded as
 * UTF-8, and each line goes to the stored NettyListener as one message. Outbound strings are
 * encoded as UTF-8 with "\n" appended. The last handler also reports the channel coming up as
 * STATUS_CONNECT_SUCCESS and going down as STATUS_CONNECT_CLOSED. On any pipeline exception it
 * closes the channel, and the closed report then arrives through channelInactive.
 */
package com.garterio.webrtc2sip.connection;

import com.garterio.webrtc2sip.listener.NettyListener;
import com.garterio.webrtc2sip.util.WebRtc2SipLogUtils;

import java.nio.charset.StandardCharsets;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.LineEncoder;
import io.netty.handler.codec.string.LineSeparator;
import io.netty.handler.codec.string.StringDecoder;

/**
 * The client pipeline: each message is one JSON object in UTF-8 text ending with "\n". Received
 * lines go to NettyListener.onMessageResponse; the channel going up or down goes to
 * onServiceStatusConnectChanged.
 */
public class SocketHandler extends ChannelInitializer<SocketChannel> {

    /** The longest line accepted. */
    public static final int MAX_FRAME_LENGTH = 64 * 1024;

    private final NettyListener listener;

    public SocketHandler(NettyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        // The frame decoder has to come before the string decoder so each String is exactly one
        // line without its terminator; a line longer than MAX_FRAME_LENGTH makes the frame decoder
        // raise an exception, which ends in exceptionCaught.
        ch.pipeline()
                .addLast(new LineBasedFrameDecoder(MAX_FRAME_LENGTH))
                .addLast(new StringDecoder(StandardCharsets.UTF_8))
                .addLast(new LineEncoder(LineSeparator.UNIX, StandardCharsets.UTF_8))
                .addLast(new SimpleChannelInboundHandler<String>() {
                    @Override
                    public void channelActive(ChannelHandlerContext ctx) {
                        listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_SUCCESS);
                    }

                    @Override
                    public void channelInactive(ChannelHandlerContext ctx) {
                        listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_CLOSED);
                    }

                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
                        WebRtc2SipLogUtils.i("--Receive--" + msg);
                        // Runs on the channel's event loop, so a slow onMessageResponse holds up
                        // every later line on this connection.
                        listener.onMessageResponse(msg);
                    }

                    @Override
                    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                        WebRtc2SipLogUtils.d("连接异常:" + cause);
                        // Closing here fires channelInactive, so after an error the listener sees
                        // STATUS_CONNECT_CLOSED rather than a separate error report.
                        ctx.close();
                    }
                });
    }
}
