/*
 * Stand-in (not the app): the state and rules of the stand-in API server (StandInServer):
 * accounts, points, rates, rented numbers, SMS, feedback, invites, bulletins, ads, CDRs and orders.
 * The state is kept in memory and, when a state file is given, saved to it as JSON after each call.
 * Data files in stubs/server/data (or -Dstandin.data=DIR): rates.csv, numbers.json, settings.json.
 * -Dstandin.deviceExistCode=CODE answers every device check with that error code instead.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Store implements AccountDirectory {

    /** The app's wheel slots (TurnTableFragment.points): a prize must be one of them. */
    private static final int[] WHEEL = {5, 10, 20, 50, 100, 2, 200, 500};
    private static final long DAY = 86400000L;
    private final Random rnd = new Random();
    private final String stateFile;
    private final JSONObject cfg, st;
    private final JSONArray countries;
    private final List<String[]> rates = new ArrayList<>();

    Store(String stateFile) throws IOException {
        Path dir = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        for (String l : Files.readAllLines(dir.resolve("rates.csv")))
            if (!l.startsWith("#") && !l.isBlank()) rates.add(l.trim().split(","));
        cfg = JSON.parseObject(Files.readString(dir.resolve("settings.json")));
        countries = JSON.parseObject(Files.readString(dir.resolve("numbers.json"))).getJSONArray("countries");
        this.stateFile = stateFile;
        Path f = stateFile == null ? null : Paths.get(stateFile);
        st = f != null && Files.exists(f) ? JSON.parseObject(Files.readString(f)) : new JSONObject();
        for (String k : new String[]{"accounts", "sms", "feedback", "orders", "cdrs", "clicks", "reports"})
            if (!st.containsKey(k)) st.put(k, new JSONArray());
    }

    static JSONObject res(int code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject ok(Object data) {
        return res(0, "success", data);
    }

    synchronized JSONObject handle(String endpoint, JSONObject q) {
        JSONObject r = call(endpoint, q);
        save();
        return r;
    }

    private JSONObject call(String ep, JSONObject q) {
        long now = System.currentTimeMillis();
        switch (ep) {
            case "deviceExist": {
                Integer refused = Integer.getInteger("standin.deviceExistCode");
                if (refused != null) return res(refused, "Device check unavailable", null);
                JSONObject a = find("accounts", "deviceId", q.getString("deviceId"));
                return a == null ? res(-10002, "Device not found", null)
                        : ok(new JSONObject().fluentPut("uuid", a.get("uuid")).fluentPut("password", a.get("password")));
            }
            case "signUp": {
                String sip = String.valueOf(100001 + list("accounts").size());
                JSONObject a = new JSONObject().fluentPut("uuid", UUID.randomUUID().toString())
                        .fluentPut("sip", sip).fluentPut("password", Long.toHexString(rnd.nextLong()))
                        .fluentPut("deviceId", q.get("deviceId")).fluentPut("platform", q.get("platform"))
                        .fluentPut("country", q.get("country")).fluentPut("numbers", new JSONArray())
                        .fluentPut("inviteCode", Long.toString(Long.parseLong(sip) * 31 + 7, 36).toUpperCase())
                        .fluentPut("totalPoints", cfg.getIntValue("signUpPoints"));
                String code = q.getString("inviteCode");
                JSONObject inviter = code == null || code.isBlank() ? null : find("accounts", "inviteCode", code.trim().toUpperCase());
                if (inviter != null) {
                    int reward = cfg.getIntValue("invitePoints");
                    for (String level : new String[]{"3000", "10000"})
                        if (cfg.getJSONObject("inviteRecommend").getJSONArray(level).contains(q.getString("country"))) reward += Integer.parseInt(level);
                    a.fluentPut("invitedBy", inviter.get("sip")).fluentPut("rewarded", reward);
                    add(inviter, "inviteEarned", reward);
                    add(inviter, "totalPoints", reward);
                }
                list("accounts").add(a);
                return ok(view(a));
            }
            case "signIn": {
                JSONObject a = find("accounts", "uuid", q.getString("uuid"));
                if (a == null) a = find("accounts", "sip", q.getString("uuid"));
                if (a == null || !a.getString("password").equals(q.getString("password")))
                    return res(-10003, "Wrong account or password", null);
                if (a.getBooleanValue("disabled")) return res(-10004, "This account is disabled", null);
                return ok(view(a));
            }
            case "loadInternalAd": {
                Object ad = cfg.getJSONObject("internalAds").get(q.getString("adPlaceId"));
                return ad == null ? res(-1, "No ad for this place", null) : ok(ad);
            }
        }
        JSONObject a = find("accounts", "uuid", q.getString("uuid"));
        if (a == null || !a.getString("password").equals(q.getString("password")))
            return res(-10001, "Please sign in again", null);
        String today = LocalDate.now().toString();
        if (!today.equals(a.getString("day")))
            a.fluentPut("day", today).fluentPut("wheels", 0).fluentPut("videos", 0).fluentPut("admobClicks", 0).fluentPut("fbClicks", 0);
        switch (ep) {
            case "checkIn":
                if (today.equals(a.getString("checkIn"))) return res(-1, "You have already checked in today", null);
                a.put("checkIn", today);
                return points(a, cfg.getIntValue("checkInPoints"));
            case "playWheel":
                if (a.getIntValue("wheels") >= cfg.getIntValue("maxDailyWheels")) return res(-1, "No spins left today", null);
                if (now - a.getLongValue("wheelAt") < cfg.getIntValue("wheelInterval") * 1000L)
                    return res(-1, "Please wait before the next spin", null);
                a.fluentPut("wheelAt", now).put("wheels", a.getIntValue("wheels") + 1);
                return points(a, WHEEL[rnd.nextInt(WHEEL.length)]);
            case "finishVideo":
                if (a.getIntValue("videos") >= cfg.getIntValue("maxDailyVideos")) return res(-1, "No more videos today", null);
                add(a, "videos", 1);
                return points(a, cfg.getIntValue("videoPoints"));
            case "extraBonus": {
                JSONObject c = find("cdrs", "callId", q.getString("callId"));
                if (c == null || !a.get("sip").equals(c.get("caller")) || c.getBooleanValue("bonus"))
                    return res(-1, "No bonus for this call", null);
                c.put("bonus", true);
                return points(a, cfg.getIntValue("callBonusPoints"));
            }
            case "setPhone": {
                a.fluentPut("phone", digits(q.getString("phoneNumber"))).put("phonePrefix", q.get("countryCode"));
                int bonus = a.getBooleanValue("phoneBonus") ? 0 : cfg.getIntValue("setPhonePoints");
                a.put("phoneBonus", true);
                return points(a, bonus);
            }
            case "getUserPhoneNumber":
                return ok(a.get("phone"));
            case "setDisplayPhoneNumber":
                a.put("displayNum", q.getIntValue("num"));
                return ok("Saved");
            case "updateFcmToken":
                a.put("fcmToken", q.get("token"));
                return ok("Saved");
            case "submitVoiceQuality":
            case "submitError":
                list("reports").add(q.fluentPut("type", ep).fluentPut("time", now).fluentRemove("password"));
                return ok("Saved");
            case "feedback": {
                String text = q.getString("content");
                if (text == null || text.isBlank()) return res(-1, "Please enter your feedback", null);
                list("feedback").add(new JSONObject().fluentPut("id", list("feedback").size() + 1)
                        .fluentPut("uuid", a.get("uuid")).fluentPut("content", text).fluentPut("time", now));
                return ok("Thank you for your feedback");
            }
            case "getFeedackReply": {
                JSONArray out = new JSONArray();
                for (JSONObject f : all("feedback"))
                    if (a.get("uuid").equals(f.get("uuid")) && f.get("reply") != null) out.add(f);
                return ok(out);
            }
            case "getNotice": {
                String after = q.getString("lastTime"), stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
                JSONArray out = new JSONArray();
                for (Object o : cfg.getJSONArray("bulletins")) {
                    String t = ((JSONObject) o).getString("time");
                    if ((after == null || t.compareTo(after) > 0) && t.compareTo(stamp) <= 0) out.add(o);
                }
                return ok(new JSONObject().fluentPut("lastTime", stamp).fluentPut("noticeList", out));
            }
            case "getAdParams":
                return ok(cfg.get("ads"));
            case "clickAd": {
                list("clicks").add(q.fluentPut("time", now).fluentRemove("password"));
                String source = String.valueOf(q.get("adSourceName")).toLowerCase();
                add(a, source.contains("fb") || source.contains("facebook") ? "fbClicks" : "admobClicks", 1);
                return ok(clickFlags(a, new JSONObject()));
            }
            case "getInviteRank": {
                List<JSONObject> rank = new ArrayList<>();
                for (JSONObject x : all("accounts"))
                    if (invites(x) > 0) rank.add(row(x, x.getIntValue("inviteEarned")));
                rank.sort((x, y) -> y.getIntValue("inviteCount") - x.getIntValue("inviteCount"));
                return ok(rank.subList(0, Math.min(rank.size(), cfg.getIntValue("rankSize"))));
            }
            case "getMyInvite": {
                JSONArray out = new JSONArray();
                for (JSONObject x : all("accounts"))
                    if (a.get("sip").equals(x.get("invitedBy"))) out.add(row(x, x.getIntValue("rewarded")));
                return ok(out);
            }
            case "getInviteRecommend":
                return ok(cfg.get("inviteRecommend"));
            case "getTopRates":
            case "getRatesByIso": {
                JSONArray out = new JSONArray();
                for (String[] r : rates)
                    if (ep.equals("getTopRates") ? out.size() < 10 : r[1].equalsIgnoreCase(q.getString("iso"))) out.add(new String[]{r[1], r[0], r[2]});
                return ok(out);
            }
            case "getCallRate": {
                int rate = rateOf(digits(q.getString("phone")));
                return rate <= 0 ? res(-1, "Calls to this number are not supported", null)
                        : ok(new JSONObject().fluentPut("rate", rate).fluentPut("maxRate", cfg.getIntValue("maxRate")));
            }
            case "createCdr": {
                String id = q.getString("callId");
                JSONObject c = find("cdrs", "callId", id);
                if (c == null) list("cdrs").add(c = new JSONObject().fluentPut("callId", id).fluentPut("caller", a.get("sip")));
                c.put("created", now);
                return ok(id);
            }
            case "cdr": {
                JSONObject c = find("cdrs", "callId", q.getString("callId"));
                return c == null || !a.get("sip").equals(c.get("caller")) ? res(-1, "No such call", null) : ok(c);
            }
            case "getPhoneNumberContries": {
                JSONArray bests = new JSONArray(), others = new JSONArray();
                for (JSONObject c : countries.toJavaList(JSONObject.class))
                    (c.getBooleanValue("best") ? bests : others).add(new JSONObject().fluentPut("name", c.get("name"))
                            .fluentPut("iso", c.get("iso")).fluentPut("prefix", c.get("prefix")).fluentPut("service", c.get("service")));
                return ok(new JSONObject().fluentPut("bests", bests).fluentPut("others", others));
            }
            case "getPhoneNumberByIso": {
                JSONObject c = country(q.getString("iso"));
                JSONArray out = new JSONArray();
                if (c != null)
                    for (Object o : c.getJSONArray("numbers"))
                        if (holder(((JSONObject) o).getString("number")) == null)
                            out.add(copy(o).fluentPut("country", c.get("name")).fluentPut("iso", c.get("iso"))
                                    .fluentPut("prefix", c.get("prefix")).fluentPutAll(c.getJSONObject("rates")));
                return ok(out);
            }
            case "getRentSuite": {
                JSONObject c = country(q.getString("iso"));
                return c == null ? res(-1, "No plans for this country", null) : ok(c.getJSONArray("suites"));
            }
            case "buyPhoneNumber": {
                JSONObject c = country(q.getString("iso")), n = null, s = null;
                if (c != null) {
                    for (Object o : c.getJSONArray("numbers"))
                        if (((JSONObject) o).getString("number").equals(q.getString("phoneNumber"))) n = (JSONObject) o;
                    for (Object o : c.getJSONArray("suites"))
                        if (((JSONObject) o).getIntValue("id") == q.getIntValue("suiteId")) s = (JSONObject) o;
                }
                if (n == null || s == null) return res(-1, "No such number or plan", null);
                if (holder(n.getString("number")) != null) return res(-1, "This number is taken", null);
                if (!spend(a, s.getIntValue("fee"))) return res(-1, "Not enough credits", null);
                JSONObject rec = new JSONObject().fluentPut("phoneNumber", n.get("number")).fluentPut("iso", c.get("iso"))
                        .fluentPut("prefix", c.get("prefix")).fluentPut("region", n.get("region"))
                        .fluentPut("smsEnabled", n.get("sms_enabled")).fluentPut("mmsEnabled", n.get("mms_enabled"))
                        .fluentPut("voiceEnabled", n.get("voice_enabled")).fluentPut("renewMonths", s.get("months"))
                        .fluentPut("monthlyRentalRate", s.get("fee")).fluentPut("sendSmsAmount", s.get("send_sms_amount"))
                        .fluentPut("remainderSendSmsAmount", s.get("send_sms_amount")).fluentPut("buyDate", now)
                        .fluentPut("validDate", now + s.getIntValue("months") * 30 * DAY);
                a.getJSONArray("numbers").add(rec);
                return ok(copy(rec).fluentPut("totalPoints", a.get("totalPoints")));
            }
            case "renewPhoneNumber": {
                JSONObject rec = held(a, q.getString("phoneNumber"));
                if (rec == null) return res(-1, "You do not hold this number", null);
                if (!spend(a, rec.getIntValue("monthlyRentalRate"))) return res(-1, "Not enough credits", null);
                rec.put("validDate", Math.max(now, rec.getLongValue("validDate")) + rec.getIntValue("renewMonths") * 30 * DAY);
                rec.put("remainderSendSmsAmount", rec.get("sendSmsAmount"));
                return ok(copy(rec).fluentPut("totalPoints", a.get("totalPoints")));
            }
            case "releasePhoneNumber": {
                JSONObject rec = held(a, q.getString("phoneNumber"));
                if (rec == null) return res(-1, "You do not hold this number", null);
                a.getJSONArray("numbers").remove(rec);
                return ok("The number was released");
            }
            case "sendSms": {
                JSONObject rec = held(a, q.getString("from"));
                if (rec == null || rec.getLongValue("validDate") < now) return res(-1, "Rent a number to send messages", null);
                if (rec.getIntValue("remainderSendSmsAmount") > 0) add(rec, "remainderSendSmsAmount", -1);
                else if (!spend(a, cfg.getIntValue("smsPoints"))) return res(-1, "Not enough credits", null);
                // The sender in international form (+ and digits), as an SMS gateway gives it.
                list("sms").add(new JSONObject().fluentPut("id", list("sms").size() + 1).fluentPut("fromNumber", "+" + rec.get("phoneNumber"))
                        .fluentPut("toNumber", digits(q.getString("to"))).fluentPut("content", q.get("body")).fluentPut("smsTime", now));
                return ok("Sent");
            }
            case "pullSms": {
                JSONArray out = new JSONArray();
                for (JSONObject m : all("sms"))
                    if (!m.getBooleanValue("read") && held(a, m.getString("toNumber")) != null) out.add(m);
                return ok(out);
            }
            case "readSms": {
                List<String> ids = Arrays.asList(String.valueOf(q.get("smsIds")).split("\\D+"));
                for (JSONObject m : all("sms"))
                    if (ids.contains(m.getString("id")) && held(a, m.getString("toNumber")) != null) m.put("read", true);
                return ok("Done");
            }
            case "createOrder": {
                JSONObject p = product(q.getString("productId"));
                if (p == null) return res(-1, "Unknown product", null);
                JSONObject o = new JSONObject().fluentPut("orderNo", "SO" + now + list("orders").size()).fluentPut("uuid", a.get("uuid"))
                        .fluentPut("productId", p.get("id")).fluentPut("amount", q.get("amount")).fluentPut("currency", q.get("currency"));
                list("orders").add(o);
                return ok(o);
            }
            case "googlePlayBuy": {
                JSONObject o = find("orders", "orderNo", q.getString("orderId"));
                if (o == null || !a.get("uuid").equals(o.get("uuid")) || !o.get("productId").equals(q.get("productId"))) return res(-1, "Unknown order", null);
                if (o.getBooleanValue("paid")) return res(-1, "This order was already credited", null);
                o.put("paid", true);
                return points(a, product(o.getString("productId")).getIntValue("points"));
            }
        }
        return res(-1, "Unknown endpoint " + ep, null);
    }

    // ---- the account view the app reads (ResSignUpAndSignInBean) ----

    private JSONObject view(JSONObject a) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"uuid", "sip", "password", "platform", "inviteCode", "totalPoints"}) v.put(k, a.get(k));
        for (String k : new String[]{"appId", "maxDailyWheels", "wheelInterval", "videoInterval", "minVersion", "products"}) v.put(k, cfg.get(k));
        boolean sameDay = LocalDate.now().toString().equals(a.getString("day"));
        boolean videos = sameDay && a.getIntValue("videos") >= cfg.getIntValue("maxDailyVideos");
        v.fluentPut("phoneNumbers", a.get("numbers")).fluentPut("adClickExceed", videos).fluentPut("videoAdmobExceed", videos)
                .fluentPut("videoFbExceed", videos).put("wheelExceed", sameDay && a.getIntValue("wheels") >= cfg.getIntValue("maxDailyWheels"));
        return clickFlags(a, v);
    }

    private JSONObject clickFlags(JSONObject a, JSONObject v) {
        int max = cfg.getIntValue("maxDailyAdClicks");
        boolean sameDay = LocalDate.now().toString().equals(a.getString("day"));
        return v.fluentPut("adClickAdmobExceed", sameDay && a.getIntValue("admobClicks") >= max)
                .fluentPut("adClickFbExceed", sameDay && a.getIntValue("fbClicks") >= max);
    }

    private JSONObject points(JSONObject a, int points) {
        add(a, "totalPoints", points);
        return ok(new JSONObject().fluentPut("points", points).fluentPut("totalPoints", a.get("totalPoints")));
    }

    private boolean spend(JSONObject a, int points) {
        if (a.getIntValue("totalPoints") < points) return false;
        add(a, "totalPoints", -points);
        return true;
    }

    private JSONObject row(JSONObject x, int points) {
        return new JSONObject().fluentPut("sip", x.get("sip")).fluentPut("inviteCount", invites(x)).fluentPut("totalPoints", points);
    }

    private int invites(JSONObject x) {
        int n = 0;
        for (JSONObject y : all("accounts")) if (x.get("sip").equals(y.get("invitedBy"))) n++;
        return n;
    }

    /** Credits a started minute costs on a dialed number: the longest matching prefix of the rate table. */
    private int rateOf(String number) {
        String[] best = null;
        for (String[] r : rates)
            if (number.startsWith(r[0]) && (best == null || r[0].length() > best[0].length())) best = r;
        return best == null ? 0 : Integer.parseInt(best[2]);
    }

    private JSONObject country(String iso) {
        for (Object o : countries) if (((JSONObject) o).getString("iso").equalsIgnoreCase(String.valueOf(iso))) return (JSONObject) o;
        return null;
    }

    private JSONObject product(String id) {
        for (Object o : cfg.getJSONArray("products")) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    /** The account's record of a rented number, or null. */
    private static JSONObject held(JSONObject a, String number) {
        for (Object o : a.getJSONArray("numbers"))
            if (((JSONObject) o).getString("phoneNumber").equals(digits(number))) return (JSONObject) o;
        return null;
    }

    private JSONObject holder(String number) {
        for (JSONObject a : all("accounts")) if (held(a, number) != null) return a;
        return null;
    }

    private JSONObject find(String table, String key, Object value) {
        JSONObject found = null;
        for (JSONObject x : all(table)) if (value != null && value.equals(x.get(key))) found = x;
        return found;
    }

    private JSONArray list(String table) {
        return st.getJSONArray(table);
    }

    private List<JSONObject> all(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(table)) out.add((JSONObject) o);
        return out;
    }

    private static JSONObject copy(Object x) {
        return (JSONObject) ((JSONObject) x).clone();
    }

    private static void add(JSONObject x, String key, int n) {
        x.put(key, x.getIntValue(key) + n);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // ---- AccountDirectory, for the signalling stand-in ----

    @Override
    public synchronized boolean checkLogin(String sip, String password) {
        JSONObject a = find("accounts", "sip", sip);
        return a != null && a.getString("password").equals(password) && !a.getBooleanValue("disabled");
    }

    /** Also finds a number dialed with the app's route prefix (MainActivity's mCallPrefix) before it. */
    @Override
    public synchronized String sipOfNumber(String number) {
        String n = digits(number), route = cfg.getString("routePrefix");
        for (JSONObject a : all("accounts")) {
            if (n.equals(a.getString("phone")) || n.equals(route + a.getString("phone"))) return a.getString("sip");
            for (Object o : a.getJSONArray("numbers")) {
                String p = ((JSONObject) o).getString("phoneNumber");
                if (n.equals(p) || n.equals(route + p)) return a.getString("sip");
            }
        }
        return null;
    }

    @Override
    public synchronized int pointsOf(String sip) {
        JSONObject a = find("accounts", "sip", sip);
        return a == null ? 0 : a.getIntValue("totalPoints");
    }

    /**
     * Bills as the app counts (BaseCallActivity): rate x started minutes. A call to an account's sip
     * costs sipRate; a number dialed with the route prefix is rated without it.
     */
    @Override
    public synchronized void callEnded(String callId, String callerSip, String callee, long seconds) {
        JSONObject a = find("accounts", "sip", callerSip), c = find("cdrs", "callId", callId);
        String n = digits(callee), route = cfg.getString("routePrefix");
        int rate = find("accounts", "sip", n) != null ? cfg.getIntValue("sipRate")
                : rateOf(n.startsWith(route) ? n.substring(route.length()) : n);
        if (rate <= 0) rate = cfg.getIntValue("defaultRate");
        int cost = (int) (rate * (seconds / 60 + 1));
        if (c == null) list("cdrs").add(c = new JSONObject().fluentPut("callId", callId));
        c.fluentPut("caller", callerSip).fluentPut("callee", callee).fluentPut("seconds", seconds).fluentPut("rate", rate)
                .fluentPut("cost", cost).put("ended", System.currentTimeMillis());
        if (a != null) add(a, "totalPoints", -Math.min(cost, a.getIntValue("totalPoints")));
        save();
    }

    private void save() {
        try {
            if (stateFile != null) Files.writeString(Paths.get(stateFile), st.toJSONString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
