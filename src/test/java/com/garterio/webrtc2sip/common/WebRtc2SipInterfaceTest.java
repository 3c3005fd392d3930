/*
 * Drives the app's signalling client (WebRtc2SipInterface over NettyClient) against a
 * SignallingServer on a loopback port, while a second account is scripted over a plain socket by
 * Raw. setUp starts the server once per class, points the KEY_PORT system property at it and
 * registers callbacks that put every app event into one queue: login codes, SipBean call results
 * and message tags. Tests then read those events in order with next(). Accounts decides logins,
 * number lookups and points, and records ended calls for the tests to check. Server, accounts and
 * the library's state are static, so tests share one login and setUp resets points each time.
 */
package com.garterio.webrtc2sip.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterio.webrtc2sip.callback.SipReceiveCallBack;
import com.garterio.webrtc2sip.connection.NettyClient;
import com.garterio.webrtc2sip.executor.TaskExecutor;
import com.garterio.webrtc2sip.model.SipBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.channel.EventLoopGroup;
import standin.AccountDirectory;
import standin.signal.SignallingServer;

/** The app's side (WebRtc2SipInterface over NettyClient) against the signalling stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebRtc2SipInterfaceTest {

    /** App account 1001; a scripted client 1002 holds the number 15550100. */
    static final class Accounts implements AccountDirectory {
        /**
         * Points per account, set back to 100 by setUp before each test; pointsOf gives 0 for an
         * account missing from the map.
         */
        final Map<String, Integer> points = new ConcurrentHashMap<>();
        /**
         * One entry per ended call as "roomID caller callee"; a poll that returns null means the
         * server reported no end.
         */
        final BlockingQueue<String> ended = new LinkedBlockingQueue<>();

        public boolean checkLogin(String sip, String password) {
            // A password passes only as "pw" followed by the account, so 1001 needs "pw1001" and
            // "wrong" is refused.
            return ("pw" + sip).equals(password);
        }

        public String sipOfNumber(String number) {
            // Only 15550100 maps to an account (1002); every other number gives null, which is
            // what the unheld-number test dials.
            return "15550100".equals(number) ? "1002" : null;
        }

        public int pointsOf(String sip) {
            return points.getOrDefault(sip, 0);
        }

        public void callEnded(String callId, String callerSip, String callee, long seconds) {
            ended.add(callId + " " + callerSip + " " + callee);
        }
    }

    private static final Accounts ACCOUNTS = new Accounts();
    private static SignallingServer server;
    private static String appPort;
    /**
     * A fresh queue per test instance, and setUp registers the callbacks against it again, so
     * events left from one test never reach the next.
     */
    private final BlockingQueue<Object> app = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Runs only for the first test after each tearDown, since tearDown clears the static
        // server.
        if (server == null) {
            WebRtc2SipInterface.setMaxReconnectionLimit(0);
            WebRtc2SipInterface.setOnConnectIMCallBack(null); // an earlier test's screen reconnects no more
            NettyClient client = NettyClient.getInstance(); // and its connection goes
            // Closing the channel and clearing connected makes getConnectStatus false, so the
            // first test logs in again on the new server.
            if (client.channel != null) client.channel.close().syncUninterruptibly();
            client.connected = false;
            server = new SignallingServer(ACCOUNTS, 0);
            server.start();
            // Keeps the earlier value, possibly null, so tearDown can restore or clear it.
            appPort = System.getProperty(WebRtc2SipInterface.KEY_PORT);
            System.setProperty(WebRtc2SipInterface.KEY_PORT, String.valueOf(server.port()));
        }
        // Reset each time because the unheld-number test drops 1001 to 0 points.
        ACCOUNTS.points.put("1001", 100);
        ACCOUNTS.points.put("1002", 100);
        WebRtc2SipInterface.setMaxReconnectionLimit(0);
        // Clears a room taken in an earlier test; an answer waits until the call screen sets the
        // room.
        WebRtc2SipInterface.setSipRoomID("");
        WebRtc2SipInterface.setOnLoginStatusCallBack((code, msg) -> app.add("login " + code));
        WebRtc2SipInterface.setOnSipCallCallBack(app::add);
        // Only the msgtag of each message is queued, so tests compare plain strings such as
        // "sip_ringing".
        WebRtc2SipInterface.setOnReceiveMessageListener(msg -> app.add(JSON.parseObject(msg).getString("msgtag")));
        WebRtc2SipInterface.setSipReceiveCallBack(new SipReceiveCallBack() {
            public void onReceiveCall(SipBean bean) {
                app.add(bean);
            }

            // Offline calls are ignored and queue nothing.
            public void onReceiveOfflineCall(SipBean bean) {
            }
        });
    }

    /** Hangs this server's clients up and gives the port back to the app's other tests. */
    @AfterClass
    public static void tearDown() {
        server.stop();
        // Cleared so that a later setUp in the same JVM starts a new server.
        server = null;
        WebRtc2SipInterface.setSipRoomID("");
        if (appPort != null) System.setProperty(WebRtc2SipInterface.KEY_PORT, appPort);
        else System.clearProperty(WebRtc2SipInterface.KEY_PORT);
    }

    private Object next() throws InterruptedException {
        // Waits at most 5 seconds, so a missing event fails with "no event" instead of hanging.
        Object o = app.poll(5, TimeUnit.SECONDS);
        assertTrue("no event", o != null);
        return o;
    }

    private void login(String password) {
        WebRtc2SipInterface.setUUidAndPassword("1001", password);
        WebRtc2SipInterface.connectIMServers();
    }

    private void loggedIn() throws InterruptedException {
        // The connection is shared across tests; it logs in only when no earlier test left it
        // connected.
        if (!WebRtc2SipInterface.getConnectStatus()) {
            login("pw1001");
            // Code 0 is a successful login; the wrong password in the next test gives 1000.
            assertEquals("login 0", next());
        }
    }

    @Test
    public void logsInOnlyWithTheIssuedPassword() throws Exception {
        login("wrong");
        assertEquals("login 1000", next());
        assertFalse(WebRtc2SipInterface.getConnectStatus());
        login("pw1001");
        assertEquals("login 0", next());
        assertTrue(WebRtc2SipInterface.getConnectStatus());
        // A successful login also hands over the server's voice app id.
        assertEquals(SignallingServer.VOICE_APP_ID, WebRtc2SipInterface.getAgoraAppId());
    }

    /** Connects and waits for the attempt to end (the connect runs on the library's one task thread). */
    private static void attempt() throws InterruptedException {
        WebRtc2SipInterface.connectIMServers();
        CountDownLatch done = new CountDownLatch(1);
        // The task queues behind the connect on the same thread, so the latch opens only after the
        // attempt has ended.
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aNewConnectAttemptShutsDownTheThreadsOfTheOneBefore() throws Exception {
        NettyClient client = NettyClient.getInstance();
        if (client.channel != null) client.channel.close().syncUninterruptibly();
        client.connected = false;
        int closed;
        // The port is bound and then released, so nothing listens there and every connect to it
        // fails.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        System.setProperty(WebRtc2SipInterface.KEY_PORT, String.valueOf(closed));
        try {
            attempt();
            // The first attempt's group is taken before the second attempt replaces it.
            EventLoopGroup first = client.eventLoopGroup;
            attempt();
            assertTrue(first.isShuttingDown());
        } finally {
            // Put back even on failure so later tests still reach the server.
            System.setProperty(WebRtc2SipInterface.KEY_PORT, String.valueOf(server.port()));
        }
    }

    @Test
    public void callToAHeldNumberIsRelayedToItsClient() throws Exception {
        loggedIn();
        try (Raw other = new Raw("1002")) {
            // The dialled string has two digits before the held number, and the end record keeps
            // the whole string.
            WebRtc2SipInterface.sipCall("9115550100", true, "AUDIO");
            SipBean out = (SipBean) next();
            assertEquals("0", out.getErrcode());
            assertEquals("out", out.getDirection());
            String room = out.getRoomID();
            WebRtc2SipInterface.setSipRoomID(room);  // as the call screen takes it
            JSONObject in = other.read("sip_call");
            assertEquals("in", in.getString("direction"));
            assertEquals(room, in.getString("roomID"));
            assertEquals("1001", in.getString("caller"));

            // The callee's ringing reaches the app as a message tag, and the callee then gets
            // sip_ringing_res.
            other.send("sip_ringing", room);
            assertEquals("sip_ringing", next());
            other.read("sip_ringing_res");
            other.send("sip_connected", room);
            assertEquals("sip_connected", next());
            other.read("sip_connected");
            // The digit "5" is forwarded to the other client in a sip_dtmf message.
            WebRtc2SipInterface.sipDTMF("1001", out.getCallee(), "AUDIO", "false", room, "5");
            assertEquals("5", other.read("sip_dtmf").getString("dtmf"));
            WebRtc2SipInterface.sipDisconnect("1001", out.getCallee(), "AUDIO", "false", room, "out");
            other.read("sip_disconnected");
            assertEquals("sip_disconnected_res", next());
            // The server records the end with the room as the call id.
            assertEquals(room + " 1001 9115550100", ACCOUNTS.ended.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void unheldNumberIsAnsweredByTheLineAndNoPointsIsRefused() throws Exception {
        loggedIn();
        WebRtc2SipInterface.sipCall("914420000000", true, "AUDIO");
        SipBean out = (SipBean) next();
        assertEquals("0", out.getErrcode());
        assertEquals("sip_ringing", next());
        // The answer waits for the call screen to take the room.
        assertEquals(null, app.poll(2, TimeUnit.SECONDS));
        WebRtc2SipInterface.setSipRoomID(out.getRoomID());
        assertEquals("sip_connected", next());
        WebRtc2SipInterface.sipDisconnect("1001", out.getCallee(), "AUDIO", "false", out.getRoomID(), "out");
        assertEquals("sip_disconnected_res", next());
        assertEquals(out.getRoomID() + " 1001 914420000000", ACCOUNTS.ended.poll(5, TimeUnit.SECONDS));

        // With no points left, the next call comes back with a non-zero errcode.
        ACCOUNTS.points.put("1001", 0);
        WebRtc2SipInterface.sipCall("914420000000", true, "AUDIO");
        assertNotEquals("0", ((SipBean) next()).getErrcode());
    }

    @Test
    public void incomingCallCancelledByTheCaller() throws Exception {
        loggedIn();
        try (Raw other = new Raw("1002")) {
            // Sent with a null room; the server picks the room and returns it in sip_call_res.
            other.send("sip_call", null, "callee", "1001", "isSip", "true", "callType", "AUDIO");
            String room = other.read("sip_call_res").getString("roomID");
            SipBean in = (SipBean) next();
            assertEquals("in", in.getDirection());
            assertEquals(room, in.getRoomID());
            WebRtc2SipInterface.sipRinging(in.getCaller(), in.getCallee(), in.getCallType(), in.getIsSip(), room, "in");
            other.read("sip_ringing");
            assertEquals("sip_ringing_res", next());
            // Hanging up before the app answers reaches the app as sip_cancel.
            other.send("sip_disconnected", room);
            assertEquals("sip_cancel", next());
            other.read("sip_cancel_res");
            // poll() without waiting: a cancelled, unanswered call leaves no end record.
            assertEquals(null, ACCOUNTS.ended.poll());
        }
    }

    /** A second client scripted over a plain socket. */
    private static final class Raw implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final OutputStream out;

        Raw(String sip) throws IOException {
            socket = new Socket(InetAddress.getLoopbackAddress(), server.port());
            // A 5 second read timeout makes readLine throw instead of blocking when an expected
            // message never comes.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = socket.getOutputStream();
            // Logs in under the password rule above and asserts errcode 0.
            send("login", null, "uuid", sip, "password", "pw" + sip);
            assertEquals("0", read("login_res").getString("errcode"));
        }

        void send(String tag, String room, String... keysAndValues) throws IOException {
            JSONObject m = new JSONObject();
            m.put("msgtag", tag);
            m.put("roomID", room);
            // Arguments come as key/value pairs, so their count must be even; the roomID key is
            // always set, even to null.
            for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
            // One JSON object per line, ended by a newline, which is how read splits messages.
            out.write((m.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        JSONObject read(String tag) throws IOException {
            // Reads exactly the next line, so messages must arrive in the order the test expects,
            // or the tag check fails.
            JSONObject m = JSON.parseObject(in.readLine());
            assertEquals(tag, m.getString("msgtag"));
            return m;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
