package standin.signal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.LineEncoder;
import io.netty.handler.codec.string.LineSeparator;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.util.AttributeKey;
import standin.AccountDirectory;

/**
 * Stand-in server (not the app): the call-signalling server that com.garterio.webrtc2sip talks to.
 * It logs clients in against the accounts, opens a room per call and relays the call between the
 * two parties; a number that no account holds is a telephone line that the stand-in plays itself.
 *
 * Message format: TCP on loopback, one JSON object per line (UTF-8, ending "\n"), keyed by
 * "msgtag". Strings throughout.
 *   client: {"msgtag":"login","appID":..,"uuid":sip,"password":..}
 *   server: {"msgtag":"login_res","errcode":"0","errmsg":"","agoraAppId":..}   errcode "1000": bad
 *   client: {"msgtag":"sip_call","caller":sip,"callee":number or sip,"callType":"AUDIO","isSip":"true"|"false"}
 *           isSip "true": callee is a sip. "false": a telephone number as dialed (91 + country code +
 *           number; the holder is looked up as dialed and without the 91).
 *   server to the caller: {"msgtag":"sip_call_res","code":"0","msg":"","errcode":"0","errmsg":"",
 *           "roomID":..,"caller":..,"callee":..,"callType":..,"isSip":..,"direction":"out"}
 *           errcode "1001": no points, "1002": not logged in (no room then).
 *   server to the callee: the same fields, "direction":"in", msgtag "sip_call" (or
 *           "sip_offline_call" when the callee logs in while the call still waits).
 *   Then either party sends, with "roomID" (and the room's other fields as it knows them):
 *     sip_ringing (callee)      -> other: sip_ringing, sender: sip_ringing_res
 *     sip_connected (callee)    -> both: sip_connected (the call is answered)
 *     sip_dtmf ("dtmf":"5")     -> other: sip_dtmf
 *     sip_disconnected          -> answered: other sip_disconnected, sender sip_disconnected_res;
 *                                  before the answer from the caller: sip_cancel / sip_cancel_res,
 *                                  from the callee: sip_rejected / sip_rejected_res.
 *   A lost connection hangs its calls up. Unanswered after 60 s: both get sip_no_response.
 *   Server messages in a room carry the room's fields, "direction" as seen by the receiver.
 *   The line: sip_ringing after 0.3 s, sip_connected after 1.5 s, ends when the caller hangs up.
 *   An answered call's end is billed: accounts.callEnded(roomID, callerSip, callee, seconds).
 */
public class SignallingServer {

    /** The voice app id handed out at login (the voice engine is a stand-in too). */
    public static final String VOICE_APP_ID = "standin-voice";

    private static final String DIAL_PREFIX = "91";
    private static final long RING_MS = 300;
    private static final long LINE_ANSWER_MS = 1500;
    private static final long NO_ANSWER_MS = 60_000;
    private static final AttributeKey<String> SIP = AttributeKey.valueOf("sip");

    private final AccountDirectory accounts;
    private final int requestedPort;
    private EventLoopGroup group;
    private Channel serverChannel;

    // Touched only on the server's one event-loop thread.
    private final Map<String, Channel> online = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();

    private static final class Room {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String callerSip;
        String callee;
        String calleeSip;
        String callType;
        String isSip;
        Channel callerCh;
        Channel calleeCh;
        long answeredAt;
    }

    /** port 0 takes a free port. */
    public SignallingServer(AccountDirectory accounts, int port) {
        this.accounts = accounts;
        this.requestedPort = port;
    }

    public void start() {
        group = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline()
                                .addLast(new LineBasedFrameDecoder(64 * 1024))
                                .addLast(new StringDecoder(StandardCharsets.UTF_8))
                                .addLast(new LineEncoder(LineSeparator.UNIX, StandardCharsets.UTF_8))
                                .addLast(new Handler());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), requestedPort)
                .syncUninterruptibly()
                .channel();
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        serverChannel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    private final class Handler extends SimpleChannelInboundHandler<String> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String line) {
            JSONObject m;
            try {
                m = JSON.parseObject(line);
            } catch (RuntimeException e) {
                return;
            }
            if (m == null) return;
            Channel ch = ctx.channel();
            String tag = m.getString("msgtag");
            if ("login".equals(tag)) {
                login(ch, m);
            } else if ("sip_call".equals(tag)) {
                call(ch, m);
            } else {
                Room r = rooms.get(m.getString("roomID"));
                if (r != null && (ch == r.callerCh || ch == r.calleeCh)) {
                    inRoom(r, ch, tag, m);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Channel ch = ctx.channel();
            String sip = ch.attr(SIP).get();
            if (sip != null) online.remove(sip, ch);
            for (Room r : new ArrayList<>(rooms.values())) {
                if (ch == r.callerCh || ch == r.calleeCh) hangUp(r, ch);
            }
        }
    }

    private void login(Channel ch, JSONObject m) {
        String sip = m.getString("uuid");
        String password = m.getString("password");
        JSONObject res = new JSONObject();
        res.put("msgtag", "login_res");
        if (sip == null || password == null || !accounts.checkLogin(sip, password)) {
            res.put("errcode", "1000");
            res.put("errmsg", "Wrong sip or password");
            ch.writeAndFlush(res.toJSONString());
            return;
        }
        String old = ch.attr(SIP).getAndSet(sip);
        if (old != null) online.remove(old, ch);
        online.put(sip, ch);
        res.put("errcode", "0");
        res.put("errmsg", "");
        res.put("agoraAppId", VOICE_APP_ID);
        ch.writeAndFlush(res.toJSONString());
        for (Room r : rooms.values()) {
            if (sip.equals(r.calleeSip) && r.calleeCh == null) {
                r.calleeCh = ch;
                send(r, ch, "sip_offline_call");
            }
        }
    }

    private void call(Channel ch, JSONObject m) {
        String callerSip = ch.attr(SIP).get();
        String errcode = callerSip == null ? "1002" : accounts.pointsOf(callerSip) <= 0 ? "1001" : "0";
        if (!"0".equals(errcode)) {
            JSONObject res = new JSONObject();
            res.put("msgtag", "sip_call_res");
            res.put("code", errcode);
            res.put("errcode", errcode);
            res.put("errmsg", "1002".equals(errcode) ? "Not logged in" : "Not enough credits");
            ch.writeAndFlush(res.toJSONString());
            return;
        }
        final Room r = new Room();
        r.callerSip = callerSip;
        r.callerCh = ch;
        r.callee = m.getString("callee");
        r.callType = m.getString("callType");
        r.isSip = m.getString("isSip");
        r.calleeSip = "true".equals(r.isSip) ? r.callee : holderOf(r.callee);
        rooms.put(r.id, r);
        send(r, ch, "sip_call_res");
        if (r.calleeSip != null) {
            r.calleeCh = online.get(r.calleeSip);
            if (r.calleeCh != null) send(r, r.calleeCh, "sip_call");
            later(NO_ANSWER_MS, r, new Runnable() {
                @Override
                public void run() {
                    if (r.answeredAt == 0) {
                        rooms.remove(r.id);
                        send(r, r.callerCh, "sip_no_response");
                        send(r, r.calleeCh, "sip_no_response");
                    }
                }
            });
        } else {
            // The telephone line: rings, then answers.
            later(RING_MS, r, new Runnable() {
                @Override
                public void run() {
                    send(r, r.callerCh, "sip_ringing");
                }
            });
            later(LINE_ANSWER_MS, r, new Runnable() {
                @Override
                public void run() {
                    r.answeredAt = System.currentTimeMillis();
                    send(r, r.callerCh, "sip_connected");
                }
            });
        }
    }

    private String holderOf(String number) {
        if (number == null) return null;
        String sip = accounts.sipOfNumber(number);
        if (sip == null && number.startsWith(DIAL_PREFIX)) {
            sip = accounts.sipOfNumber(number.substring(DIAL_PREFIX.length()));
        }
        return sip;
    }

    private void inRoom(Room r, Channel ch, String tag, JSONObject m) {
        Channel other = ch == r.callerCh ? r.calleeCh : r.callerCh;
        boolean fromCallee = ch == r.calleeCh;
        if ("sip_ringing".equals(tag) && fromCallee && r.answeredAt == 0) {
            send(r, other, "sip_ringing");
            send(r, ch, "sip_ringing_res");
        } else if ("sip_connected".equals(tag) && fromCallee && r.answeredAt == 0) {
            r.answeredAt = System.currentTimeMillis();
            send(r, other, "sip_connected");
            send(r, ch, "sip_connected");
        } else if ("sip_dtmf".equals(tag) && other != null) {
            JSONObject dtmf = message(r, other, tag);
            dtmf.put("dtmf", m.getString("dtmf"));
            other.writeAndFlush(dtmf.toJSONString());
        } else if ("sip_disconnected".equals(tag)) {
            hangUp(r, ch);
        }
    }

    private void hangUp(Room r, Channel ch) {
        rooms.remove(r.id);
        Channel other = ch == r.callerCh ? r.calleeCh : r.callerCh;
        String tag = r.answeredAt > 0 ? "sip_disconnected" : ch == r.callerCh ? "sip_cancel" : "sip_rejected";
        send(r, other, tag);
        send(r, ch, tag + "_res");
        if (r.answeredAt > 0) {
            long seconds = (System.currentTimeMillis() - r.answeredAt) / 1000;
            accounts.callEnded(r.id, r.callerSip, r.callee, seconds);
        }
    }

    /** Runs task after delay while the room is open. */
    private void later(long delayMs, final Room r, final Runnable task) {
        group.schedule(new Runnable() {
            @Override
            public void run() {
                if (rooms.get(r.id) == r) task.run();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void send(Room r, Channel to, String tag) {
        if (to != null) to.writeAndFlush(message(r, to, tag).toJSONString());
    }

    private static JSONObject message(Room r, Channel to, String tag) {
        JSONObject m = new JSONObject(true);
        m.put("msgtag", tag);
        m.put("code", "0");
        m.put("msg", "");
        m.put("errcode", "0");
        m.put("errmsg", "");
        m.put("roomID", r.id);
        m.put("caller", r.callerSip);
        m.put("callee", r.callee);
        m.put("callType", r.callType);
        m.put("isSip", r.isSip);
        m.put("direction", to == r.callerCh ? "out" : "in");
        return m;
    }
}
