/*
 * A static facade over the NettyClient singleton. Callers first set the app id, account and
 * callbacks, then call connectIMServers; the listener logs in once the connect succeeds and queues
 * reconnects when it fails. Outgoing requests all go through send, which turns key/value pairs
 * into a msgtag JSON line. Incoming lines reach handleMessage, which tracks login and the room of
 * the latest outgoing or answered call, turns away offers while another room is active, and passes
 * the rest to the listener. All state is static, so the class holds one account and one current
 * call at a time.
 */
package com.garterio.webrtc2sip.common;

import com.garterio.webrtc2sip.callback.ConnectIMCallBack;
import com.garterio.webrtc2sip.callback.OnLoginStatusCallBack;
import com.garterio.webrtc2sip.callback.SipCallCallBack;
import com.garterio.webrtc2sip.callback.SipReceiveCallBack;
import com.garterio.webrtc2sip.common.EnumKey.MsgTag;
import com.garterio.webrtc2sip.connection.NettyClient;
import com.garterio.webrtc2sip.executor.TaskExecutor;
import com.garterio.webrtc2sip.listener.NettyListener;
import com.garterio.webrtc2sip.listener.OnReceiveMessageListener;
import com.garterio.webrtc2sip.model.SipBean;
import com.garterio.webrtc2sip.util.JSONUtil;
import com.garterio.webrtc2sip.util.WebRtc2SipLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's entry point: the account, the connection to the signalling server, the calls and
 * the callbacks. Messages are JSON objects keyed by "msgtag" (see EnumKey.MsgTag), one a line.
 * Callbacks run on the connection's thread.
 */
public class WebRtc2SipInterface {

    /** Settings (system properties) naming the signalling server. */
    public static final String KEY_HOST = "webrtc2sip.host";
    public static final String KEY_PORT = "webrtc2sip.port";
    /**
     * Used when the system properties are unset; host() and port() reread the properties on every
     * connect and reconnect, so a change applies from the next attempt.
     */
    private static final String DEFAULT_HOST = "127.0.0.1";
    private static final int DEFAULT_PORT = 5070;

    /**
     * Volatile so that values set on the app's thread are seen by login and handleMessage on the
     * library's threads.
     */
    private static volatile String appID;
    private static volatile String uuid;
    private static volatile String password;
    private static volatile String agoraAppId = "";
    private static volatile String sipRoomID = "";
    /**
     * callRoomID and heldConnected are only read or written under the class lock, so they need no
     * volatile. callRoomID is the room of the latest sip_call_res or answered call, and
     * heldConnected is that room's pending sip_connected line.
     */
    private static String callRoomID = "";
    private static String heldConnected;
    private static volatile boolean loggedIn;
    /**
     * Integer.MAX_VALUE means retries practically never stop; reconnectTimes counts consecutive
     * failures and is reset to 0 by each successful connect.
     */
    private static volatile int maxReconnectionLimit = Integer.MAX_VALUE;
    private static volatile int reconnectTimes;

    private static ConnectIMCallBack connectIMCallBack;
    private static OnLoginStatusCallBack loginStatusCallBack;
    private static SipCallCallBack sipCallCallBack;
    private static SipReceiveCallBack sipReceiveCallBack;
    private static OnReceiveMessageListener receiveMessageListener;

    private static final NettyListener NETTY_LISTENER = new NettyListener() {
        @Override
        public void onMessageResponse(String message) {
            handleMessage(message);
        }

        @Override
        public void onServiceStatusConnectChanged(int statusCode) {
            if (statusCode == STATUS_CONNECT_SUCCESS) {
                reconnectTimes = 0;
                // Queued behind the running connect task, so the channel is set when it runs.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });
            } else {
                // Any status other than success counts as a loss: both flags drop, so
                // getConnectStatus reports false before the retry runs.
                final NettyClient client = NettyClient.getInstance();
                client.connected = false;
                loggedIn = false;
                // Example with a limit of 3: failures one to three each queue a reconnect and
                // raise reconnectTimes to 3, while a fourth failure queues nothing and is only
                // reported through the callback.
                if (reconnectTimes < maxReconnectionLimit) {
                    reconnectTimes++;
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            client.reconnect(host(), port());
                        }
                    });
                }
            }
            // Called inline on the thread that delivered the status, after the login or retry has
            // been queued, for success and failure alike.
            if (connectIMCallBack != null) {
                connectIMCallBack.onConnectStatus(statusCode);
            }
        }
    };

    public static void setAppID(String id) {
        appID = id;
    }

    public static void setUUidAndPassword(String sip, String pwd) {
        uuid = sip;
        password = pwd;
    }

    /**
     * Connects and then logs in; when already connected, logs in again.
     */
    public static void connectIMServers() {
        NettyClient client = NettyClient.getInstance();
        // With an active channel the connection is kept and only login is resent, using the appID,
        // uuid and password current at that moment.
        if (client.connected && client.channel != null && client.channel.isActive()) {
            login();
            return;
        }
        // The listener is set before connect so the first status change is not missed.
        client.setListener(NETTY_LISTENER);
        client.connect(host(), port());
    }

    /** True while connected and logged in. */
    public static boolean getConnectStatus() {
        // The socket can be up while login is still pending or was refused, so both flags must
        // hold.
        return NettyClient.getInstance().connected && loggedIn;
    }

    /** How often a lost or failed connection is retried by the library itself. */
    public static void setMaxReconnectionLimit(int limit) {
        maxReconnectionLimit = limit;
    }

    /** The voice app id that the server handed back at login. */
    public static String getAgoraAppId() {
        // Only an accepted login_res writes this, so after a disconnect or a refused login it
        // still holds the last accepted value, or "".
        return agoraAppId;
    }

    /**
     * The room of the call in progress ("" for none): other incoming calls are turned down. The
     * call screen takes the room once it listens, and then gets the answer (sip_connected) of its
     * call if that came before (on the connection's thread).
     */
    public static void setSipRoomID(String roomID) {
        final String held;
        // Setting the room and taking the held answer under one lock keeps handleMessage from
        // holding a new answer between the check and the clear. Example: with callRoomID "r1" and
        // an answer held, setSipRoomID("r1") replays it, while setSipRoomID("") discards it.
        synchronized (WebRtc2SipInterface.class) {
            sipRoomID = roomID == null ? "" : roomID;
            held = sipRoomID.equals(callRoomID) ? heldConnected : null;
            heldConnected = null;
        }
        if (held != null) {
            // Delivered on the executor, outside the lock, to the listener registered at that
            // moment; if none is registered, the held answer is gone.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OnReceiveMessageListener listener = receiveMessageListener;
                    if (listener != null) listener.onReceiveMessage(held);
                }
            });
        }
    }

    /**
     * Calls callee: a telephone number (isPhoneNumber true) or another account's sip. The answer
     * comes to SipCallCallBack.
     */
    public static void sipCall(String callee, boolean isPhoneNumber, String callType) {
        // isSip is "true" for another account's sip and "false" for a phone number; the server's
        // sip_call_res carries the room that becomes callRoomID.
        send(MsgTag.sip_call, "caller", uuid, "callee", callee, "callType", callType,
                "isSip", String.valueOf(!isPhoneNumber));
    }

    public static void sipRinging(String caller, String callee, String callType, String isSip, String roomID, String direction) {
        send(MsgTag.sip_ringing, "caller", caller, "callee", callee, "callType", callType, "isSip", isSip,
                "roomID", roomID, "direction", direction);
    }

    public static void sipAnswerCall(String caller, String callee, String callType, String isSip, String roomID, String direction) {
        // The room becomes callRoomID before sip_connected is sent, so the sip_connected echoed
        // back for this room is held until the call screen sets sipRoomID.
        newCall(roomID);
        send(MsgTag.sip_connected, "caller", caller, "callee", callee, "callType", callType, "isSip", isSip,
                "roomID", roomID, "direction", direction);
    }

    /** Hangs up: before the answer this cancels (caller) or declines (callee) the call. */
    public static void sipDisconnect(String caller, String callee, String callType, String isSip, String roomID, String direction) {
        send(MsgTag.sip_disconnected, "caller", caller, "callee", callee, "callType", callType, "isSip", isSip,
                "roomID", roomID, "direction", direction);
    }

    public static void sipDTMF(String caller, String callee, String callType, String isSip, String roomID, String dtmf) {
        send(MsgTag.sip_dtmf, "caller", caller, "callee", callee, "callType", callType, "isSip", isSip,
                "roomID", roomID, "dtmf", dtmf);
    }

    public static void setOnConnectIMCallBack(ConnectIMCallBack callBack) {
        connectIMCallBack = callBack;
    }

    public static void setOnLoginStatusCallBack(OnLoginStatusCallBack callBack) {
        loginStatusCallBack = callBack;
    }

    public static void setOnSipCallCallBack(SipCallCallBack callBack) {
        sipCallCallBack = callBack;
    }

    public static void setSipReceiveCallBack(SipReceiveCallBack callBack) {
        sipReceiveCallBack = callBack;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    private static String host() {
        return System.getProperty(KEY_HOST, DEFAULT_HOST);
    }

    private static int port() {
        // Integer.getInteger falls back to 5070 when the property is missing or cannot be parsed
        // as an integer.
        return Integer.getInteger(KEY_PORT, DEFAULT_PORT);
    }

    private static void login() {
        send(MsgTag.login, "appID", appID, "uuid", uuid, "password", password);
    }

    private static void send(MsgTag tag, String... keysAndValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgtag", tag.toString());
            // Pairs are read two at a time, and an odd trailing key has no value and is dropped;
            // for example, ("a","1","b") yields msgtag plus "a":"1".
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                obj.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // With String values, put throws only for a programming error such as a null key, so
            // it is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        NettyClient.getInstance().sendMessage(obj.toString(), null);
    }

    /** The answer (sip_connected) of this call is held until its call screen takes the room. */
    private static synchronized void newCall(String roomID) {
        // Shares the class lock with the blocks in setSipRoomID and handleMessage; starting a new
        // call drops any answer still held for the previous one.
        callRoomID = roomID == null ? "" : roomID;
        heldConnected = null;
    }

    private static void handleMessage(String message) {
        JSONObject obj;
        try {
            obj = new JSONObject(message);
        } catch (JSONException e) {
            // Unparseable lines are logged and go no further, and no callback fires for them.
            WebRtc2SipLogUtils.d("无法解析:" + message);
            return;
        }
        // A message without msgtag gets "" and falls through to the last branch, reaching the
        // receive listener.
        String tag = JSONUtil.getString(obj, "msgtag", "");
        if (MsgTag.login_res.toString().equals(tag)) {
            String errcode = JSONUtil.getString(obj, "errcode", "");
            // Any errcode other than "0", a missing one included, leaves loggedIn false, and
            // agoraAppId keeps its old value.
            loggedIn = "0".equals(errcode);
            if (loggedIn) {
                agoraAppId = JSONUtil.getString(obj, "agoraAppId", "");
            }
            if (loginStatusCallBack != null) {
                loginStatusCallBack.onLoginStatus(errcode, JSONUtil.getString(obj, "errmsg", ""));
            }
        } else if (MsgTag.sip_call_res.toString().equals(tag)) {
            // The room is recorded before the callback runs, so a sip_connected for it that
            // arrives before the call screen listens is held.
            newCall(JSONUtil.getString(obj, "roomID", ""));
            if (sipCallCallBack != null) {
                sipCallCallBack.onSipCall(new SipBean(obj));
            }
        } else if (MsgTag.sip_call.toString().equals(tag) || MsgTag.sip_offline_call.toString().equals(tag)) {
            SipBean bean = new SipBean(obj);
            // Example: with sipRoomID "r1", a new offer for "r2" is declined with
            // sip_disconnected, while with sipRoomID "" or an offer for "r1" it is passed on.
            if (!sipRoomID.isEmpty() && !sipRoomID.equals(bean.getRoomID())) {
                //通话中，拒接
                sipDisconnect(bean.getCaller(), bean.getCallee(), bean.getCallType(), bean.getIsSip(),
                        bean.getRoomID(), bean.getDirection());
            } else if (sipReceiveCallBack != null) {
                // Reached only when a receive callback is registered; without one, the offer is
                // neither delivered nor declined.
                if (MsgTag.sip_call.toString().equals(tag)) {
                    sipReceiveCallBack.onReceiveCall(bean);
                } else {
                    sipReceiveCallBack.onReceiveOfflineCall(bean);
                }
            }
        } else {
            synchronized (WebRtc2SipInterface.class) {
                String roomID = JSONUtil.getString(obj, "roomID", "");
                // Example: with callRoomID "r1" and sipRoomID "", a sip_connected for r1 is held
                // until setSipRoomID("r1"); if sipRoomID is already "r1", it goes straight to the
                // listener. A later held line replaces an earlier one.
                if (MsgTag.sip_connected.toString().equals(tag) && roomID.equals(callRoomID)
                        && !roomID.equals(sipRoomID)) {
                    heldConnected = message;
                    return;
                }
            }
            // All other tags, such as ringing, cancel, reject, disconnect and DTMF, reach the
            // listener as the raw JSON line, outside the lock.
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceiveMessage(message);
            }
        }
    }
}
