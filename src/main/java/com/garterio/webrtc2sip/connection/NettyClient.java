/*
 * Provides a single TCP client over Netty. connect queues a task on TaskExecutor; unless already
 * connected, that task builds a bootstrap with a SocketHandler around the current listener and
 * blocks on the connect. On success it stores the ip and port in ConnectionInfo and keeps the
 * channel. reconnect sleeps and then calls connect while retries remain, and sendMessage writes
 * strings to the stored channel. setListener has to be called before connect, because the handler
 * and the failure path use the listener.
 */
package com.garterio.webrtc2sip.connection;

import com.garterio.webrtc2sip.common.config.ConnectionInfo;
import com.garterio.webrtc2sip.executor.TaskExecutor;
import com.garterio.webrtc2sip.listener.FutureListener;
import com.garterio.webrtc2sip.listener.NettyListener;
import com.garterio.webrtc2sip.util.WebRtc2SipLogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NettyClient {

    public static final String TAG = NettyClient.class.getName();

    public EventLoopGroup eventLoopGroup;

    public Channel channel;

    private NettyListener listener;

    private Bootstrap bootstrap;
    /**
     * Set true only after a successful connect; once true, connect does nothing, and nothing in
     * this class sets it back to false.
     */
    public boolean connected = false;
    private boolean autoReconnect = true;
    /**
     * Reset to Integer.MAX_VALUE by every connect task, so the decrement in reconnect barely
     * lowers it.
     */
    public int retryCount = Integer.MAX_VALUE;//重连次数
    private long reconnectDelay = 5000L;//重连时间

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    static final class InstanceHolder {
        private static NettyClient instance = new NettyClient();
    }

    public static NettyClient getInstance() {
        return NettyClient.InstanceHolder.instance;
    }

    private NettyClient() {
    }

    /**
     * The lock covers only queuing the task, so the method returns before the connection is made.
     */
    public final synchronized NettyClient connect(final String ip, final int port) {
        WebRtc2SipLogUtils.i("ip=" + ip);
        WebRtc2SipLogUtils.i("port=" + port);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                retryCount = Integer.MAX_VALUE;
                if (!connected) {
                    WebRtc2SipLogUtils.i("开始连接服务器");
                    // A new event loop group and bootstrap are built for each attempt made while
                    // not connected; the group of the attempt before is shut down first.
                    if (eventLoopGroup != null) eventLoopGroup.shutdownGracefully();
                    eventLoopGroup = new NioEventLoopGroup();
                    bootstrap = new Bootstrap()
                            .group(eventLoopGroup)
                            .option(ChannelOption.SO_KEEPALIVE, true)
                            .option(ChannelOption.SO_BACKLOG, 128)
                            .option(ChannelOption.TCP_NODELAY, true)
                            .channel(NioSocketChannel.class)
                            .handler(new SocketHandler(listener));
                    ChannelFuture future;
                    try {
                        // sync blocks the executor thread until the attempt ends; a refused
                        // connection throws and is handled below.
                        future = bootstrap.connect(ip, port).sync();
                        if (future != null && future.isSuccess()) {
                            ConnectionInfo.ip = ip;
                            ConnectionInfo.port = port;
                            channel = future.channel();
                            connected = true;
                            autoReconnect = true;
                        } else {
                            connected = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Relies on setListener having been called; a null listener here would
                        // throw.
                        listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_CLOSED);
                    }
                }
            }
        });

        return this;
    }

    public final void reconnect(final String ip, final int port) {
        // A retry happens only if retries remain, no connection exists and autoReconnect is true.
        if (retryCount > 0 && !connected && autoReconnect) {
            WebRtc2SipLogUtils.i("重新连接:\nip:" + ip + " \nsocketPort=" + port);
            retryCount--;
            try {
                // Waits 5000 ms on the calling thread before queuing the new connect; an interrupt
                // ends the reconnect and is kept on the thread.
                Thread.sleep(reconnectDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            // Each call makes at most one attempt, and a failed attempt does not call reconnect
            // again here.
            connect(ip, port);
        }
    }

    public final void sendMessage(final String message, FutureListener futureListener) {
        // When a channel exists but connected is false, the method only logs and still writes.
        if (channel == null || !connected) {
            WebRtc2SipLogUtils.i("尚未连接");
            // Without a channel there is nothing to write to
            if (channel == null) {
                return;
            }
        }
        if (futureListener == null) {
            // With no caller listener, success and failure are only logged.
            channel.writeAndFlush(message).addListener(new FutureListener() {
                @Override
                public void success() {
                    WebRtc2SipLogUtils.i("--Send--" + message);
                }

                @Override
                public void error() {
                    WebRtc2SipLogUtils.i("发送失败" + message);
                }
            });
            return;
        }
        channel.writeAndFlush(message).addListener(futureListener);
    }

    /**
     * Rejects null. The handler takes the listener when the bootstrap is built, so a change only
     * affects later connects.
     */
    public final void setListener(NettyListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            throw new IllegalArgumentException("listener == null ");
        }
    }

}
