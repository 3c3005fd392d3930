/*
 * Stand-in (not the app): the app's HTTP API server, which can't be had here. A small working
 * server on loopback with real state (Store), started by one command:
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.classpathScope=test [-Dexec.args="PORT STATE.json"]
 * The app finds it through -Dfreecall.api.domain=http://127.0.0.1:PORT/api/ (INetRequestImp).
 * Tests start it in-process: StandInServer.startForTests() (once per JVM, free port, sets that
 * property), or start(0, null).url().
 *
 * Message format (what RequestHelper sends and Back reads):
 *   POST <base>/<endpoint>  body {"data": AES(request JSON, "YOUR_AES_KEY", "YOUR_AES_IV"), "sign": ...}
 *   reply 200                body {"data": AES({"code":int,"msg":String,"data":...}, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY")}
 *   AES/CBC/PKCS5Padding, Base64; a key or IV string is used as its UTF-8 bytes, zero-padded or cut
 *   to 16 bytes (as the app's AesUtils). The RSA "sign" is not checked (no private key here).
 *   The endpoint is the last path segment; the request fields are those of the app's Req*Bean.
 *   clickAd alone answers {"data": AES(the ResAdClickBean flags, "YOUR_AES_KEY", "YOUR_AES_IV")},
 *   as INetRequestImp.reqClickAd reads it.
 *   code 0 = success; -10002 deviceExist: unknown device; -10003 signIn: bad sip/uuid or password;
 *   -10004 signIn: account disabled; -10001 other calls: bad uuid/password; -1 refused (msg says why).
 * Endpoints: request fields (besides uuid, password) -> reply data. Rules: Store, settings.json.
 *   deviceExist {deviceId} -> {uuid, password};  signUp {deviceId, country, inviteCode} and
 *   signIn {uuid (or sip)} -> the account (ResSignUpAndSignInBean);  loadInternalAd {adPlaceId} -> QzInternalAd
 *   checkIn, playWheel, finishVideo, extraBonus {callId}, setPhone {phoneNumber, countryCode},
 *   googlePlayBuy {productId, orderId} -> {points, totalPoints};  createOrder {productId} -> {orderNo}
 *   getCallRate {phone, iso} -> {rate, maxRate};  getTopRates, getRatesByIso {iso} -> [[iso, prefix, rate]]
 *   createCdr {callId} -> callId;  cdr {callId} -> {callId, caller, callee, seconds, rate, cost}
 *   getPhoneNumberContries -> {bests, others: [{iso, name, prefix, service}]};  getPhoneNumberByIso {iso}
 *   -> [ResCountrySmallBean];  getRentSuite {iso} -> [ResRentSuiteRespBean];  buyPhoneNumber {iso,
 *   phoneNumber, suiteId}, renewPhoneNumber {phoneNumber} -> the number (PhoneNumbersBean) + totalPoints
 *   releasePhoneNumber {phoneNumber};  sendSms {from, to, body};  pullSms -> [ResSmsBean];  readSms {smsIds}
 *   feedback {content};  getFeedackReply -> [{id, content, reply}];  getNotice {lastTime} -> ResBulletinBean
 *   getMyInvite, getInviteRank -> [ResRankBean];  getInviteRecommend -> {"3000": [iso], "10000": [iso]}
 *   getAdParams -> ResAdsBean;  clickAd {adPlace, adSourceName, adFormatType, adPlaceID} -> ResAdClickBean
 *   setDisplayPhoneNumber {num}, updateFcmToken {token}, submitVoiceQuality, submitError: stored.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private final Store store;
    private final HttpServer http;

    private StandInServer(int port, String stateFile) throws Exception {
        store = new Store(stateFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), ep = path.substring(path.lastIndexOf('/') + 1);
            JSONObject reply;
            try {
                JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = store.handle(ep, JSON.parseObject(aes(Cipher.DECRYPT_MODE, body.getString("data"), "YOUR_AES_KEY", "YOUR_AES_IV")));
            } catch (Exception e) {
                reply = Store.res(-1, "bad request: " + e, null);
            }
            boolean click = ep.equals("clickAd") && reply.getIntValue("code") == 0;
            String text = aes(Cipher.ENCRYPT_MODE, click ? reply.getString("data") : reply.toJSONString(),
                    click ? "YOUR_AES_KEY" : "YOUR_AES_KEY_16B", click ? "YOUR_AES_IV" : "YOUR_AES_IV_16BY");
            byte[] out = new JSONObject().fluentPut("data", text).toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one); stateFile may be null (memory only). */
    public static StandInServer start(int port, String stateFile) throws Exception {
        return new StandInServer(port, stateFile);
    }

    /**
     * For tests: starts the stand-in once per JVM on a free loopback port and points the app at it
     * (system property freecall.api.domain, read when INetRequestImp loads); returns that address.
     * Its state is saved to a fresh file named by the system property standin.state, which tests read.
     */
    public static synchronized String startForTests() throws Exception {
        String url = System.getProperty("freecall.api.domain");
        if (url == null) {
            System.setProperty("standin.state", java.nio.file.Files.createTempDirectory("standin").resolve("state.json").toString());
            System.setProperty("freecall.api.domain", url = start(0, System.getProperty("standin.state")).url());
        }
        return url;
    }

    /** The base address to give the app (its API domain): http://127.0.0.1:PORT/api/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The accounts, for the signalling stand-in. */
    public AccountDirectory accounts() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    static String aes(int mode, String text, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            if (mode == Cipher.ENCRYPT_MODE)
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] bytes16(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }

    /** Args (or -Dstandin.port / -Dstandin.state): PORT (default 8080) and an optional state file. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8080"));
        StandInServer s = start(port, args.length > 1 ? args[1] : System.getProperty("standin.state"));
        System.out.println("stand-in API at " + s.url());
        // The call-signalling stand-in on the same accounts (the app's default port 5070, -Dstandin.signalPort).
        standin.signal.SignallingServer signalling = new standin.signal.SignallingServer(s.accounts(), Integer.getInteger("standin.signalPort", 5070));
        signalling.start();
        System.out.println("signalling stand-in on port " + signalling.port());
        Thread.currentThread().join();
    }
}
