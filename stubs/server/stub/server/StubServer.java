/*
 * Stand-in for the app's REST backend (https://api.backend.example/v1/..., every live method of
 * com.pelromex.thelifeorder.api.ApiService) and for the OSS bucket the app uploads images to.
 * An okhttp MockWebServer on 127.0.0.1 (it writes headers as given: the app's downloader, Aria, reads
 * "Content-Length" case-sensitively) holding its state in memory, seeded from stubs/server/seed.json.
 * Answers are HTTP 200 with {code, msg, data}; code 200 = success, 10004 = token invalid, 400 = refused.
 * The login token is read from the request header "Token". SMS codes are printed to standard output.
 * Any PUT outside the API stores its body under the request path, and a GET of that path serves it back.
 * Settings (system properties): stub.server.port (0 = any free port), stub.server.seed (seed file).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class StubServer {
    public static final int OK = 200, REFUSED = 400, RELOGIN = 10004;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new Random();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    public static final Map<String, byte[]> FILES = new HashMap<>();
    static final Set<String> TOKENS = new HashSet<>();
    public static JsonObject db;
    static int seq;
    static MockWebServer server;
    /** Kept so that its level stays: MockWebServer logs every request at INFO. */
    static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    interface Handler { Object run(Req r); }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String token = "", msg = "ok";
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String err) { String v = s(k); if (v.isEmpty()) throw fail(err); return v; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("stub.server.port", 0));
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port);
    }

    /** Loads the seed and starts listening; returns the bound port. */
    public static int start(int port) throws IOException {
        stop();
        synchronized (StubServer.class) { return listen(port); }
    }

    static int listen(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.seed",
                "stubs/server/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        seq = 1000;
        FILES.clear();
        TOKENS.clear();
        LOG.setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest x) { return exchange(x); }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return server.getPort();
    }

    /** Stops listening; outside the state lock, so a request still being answered can finish. */
    public static void stop() {
        MockWebServer s;
        synchronized (StubServer.class) { s = server; server = null; }
        if (s != null) try { s.shutdown(); } catch (IOException ignored) { }
    }

    /** The last unused SMS code sent to a phone, for tests running in the same JVM. */
    public static synchronized String smsCode(String mobile) {
        JsonObject last = null;
        for (JsonObject c : rows("sms", x -> s(x, "mobile").equals(mobile))) last = c;
        return last == null ? "" : s(last, "code");
    }

    static MockResponse exchange(RecordedRequest x) {
        try {
            URI uri = URI.create(x.getPath());
            String method = x.getMethod(), path = uri.getPath();
            Handler h = ROUTES.get(method + " " + (path.startsWith("/v1/") ? path.substring(3) : path));
            byte[] body = x.getBody().readByteArray();
            if (h == null) return file(method, path, body, x.getHeader("Range"));
            Req r = new Req();
            form(r.p, uri.getRawQuery());
            String type = String.valueOf(x.getHeader("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json") || text.trim().startsWith("{")) {
                if (!text.isBlank()) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    r.p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            } else form(r.p, text);
            String t = x.getHeader("Token");
            r.token = t == null ? "" : t.trim();
            JsonObject out = new JsonObject();
            try {
                Object data;
                synchronized (StubServer.class) { data = h.run(r); }
                out.addProperty("code", OK);
                out.addProperty("msg", r.msg);
                out.add("data", GSON.toJsonTree(data));
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            }
            return send(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return send(200, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The stand-in file store (images, app updates): PUT stores, GET serves, a part when a "Range: bytes=a-[b]" asks for it. */
    static MockResponse file(String method, String path, byte[] body, String range) throws IOException {
        synchronized (StubServer.class) {
            if (method.equals("PUT")) {
                FILES.put(path, body);
                System.out.println("[stub-server] stored " + path + " (" + body.length + " bytes)");
                return send(200, "text/plain", new byte[0]).addHeader("ETag", "\"" + md5(body) + "\"")
                        .addHeader("x-oss-request-id", UUID.randomUUID().toString());
            }
            byte[] f = FILES.get(path);
            if (!method.equals("GET") || f == null) return send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            // In this stub the type is guessed from the path and the Content-Type sent with the
            // PUT is not kept, unlike OSS, which serves back the type stored at upload.
            String probed = Files.probeContentType(Paths.get(path)), type = probed == null ? "application/octet-stream" : probed;
            // In this stub only "bytes=a-" and "bytes=a-b" are honoured, and a suffix range such
            // as "bytes=-500" gets the whole file with 200, unlike OSS, which answers it with the
            // last bytes.
            if (range == null || !range.matches("bytes=\\d+-\\d*")) return send(200, type, f);
            String[] ab = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ab[0]), to = ab[1].isEmpty() ? f.length - 1 : Math.min(Integer.parseInt(ab[1]), f.length - 1);
            if (from > to) return send(416, "text/plain", new byte[0]).setHeader("Content-Range", "bytes */" + f.length);
            return send(206, type, java.util.Arrays.copyOfRange(f, from, to + 1))
                    .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        }
    }

    static MockResponse send(int status, String type, byte[] b) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    /** A province's and city's names in the region tree that the app ships, as in 广东省深圳市; "" when the tree has no such city. */
    static String regionName(String province, String city) {
        try {
            JsonObject tree = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/res/raw/city_data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement p : tree.getAsJsonArray("list"))
                if (s(p.getAsJsonObject(), "id").equals(province))
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city"))
                        if (s(c.getAsJsonObject(), "id").equals(city)) return s(p.getAsJsonObject(), "name") + s(c.getAsJsonObject(), "name");
            return "";
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte c : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", c));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- small helpers over the JSON state ----

    static Fail fail(String msg) { return new Fail(REFUSED, msg); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    public static JsonObject row(String name, String k, String v) {
        List<JsonObject> l = rows(name, o -> !v.isEmpty() && s(o, k).equals(v));
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject get(String name, String k, String v, String err) {
        JsonObject o = row(name, k, v);
        if (o == null) throw fail(err);
        return o;
    }

    static JsonObject insert(String name, Object... kv) {
        JsonObject o = o(kv);
        table(name).add(o);
        return o;
    }

    static String id() { return String.valueOf(++seq); }

    /** A JSON object of key/value pairs; values become strings unless they are JSON already; nulls are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v != null) o.addProperty(k, String.valueOf(v));
    }

    /** The named fields of a row, "" when absent; a name ending in [] is a list, [] when absent. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            boolean list = k.endsWith("[]");
            String n = list ? k.substring(0, k.length() - 2) : k;
            JsonElement e = row.get(n);
            if (list) o.add(n, e != null && e.isJsonArray() ? e.deepCopy() : new JsonArray());
            else if (e != null && !e.isJsonPrimitive() && !e.isJsonNull()) o.add(n, e.deepCopy());
            else o.addProperty(n, s(row, n));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonArray strings(String csv) {
        JsonArray a = new JsonArray();
        for (String v : csv.split(",")) if (!v.isBlank()) a.add(v.trim());
        return a;
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).thenComparing(o -> Integer.parseInt("0" + s(o, "id").replaceAll("\\D", ""))).reversed());
        return l;
    }

    interface Mapper { JsonObject map(JsonObject o); }

    static final int PAGE = 10;

    static JsonObject page(Req r, List<JsonObject> l, Mapper m) {
        int total = Math.max(1, (l.size() + PAGE - 1) / PAGE), p = Math.max(1, r.i("page", 1));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(l.size(), p * PAGE); i++) a.add(m.map(l.get(i)));
        return o("lists", a, "current_page", p, "page_total", total);
    }

    static JsonObject all(List<JsonObject> l, Mapper m) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(m.map(x));
        return o("lists", a, "current_page", 1, "page_total", 1);
    }

    static String time(long ms, String fmt) { return new SimpleDateFormat(fmt).format(new Date(ms)); }
    static String now() { return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"); }
    static String serial(String prefix) { return prefix + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + id(); }

    static BigDecimal dec(String v, String err) {
        try { return new BigDecimal(v.trim()); } catch (RuntimeException e) { throw fail(err); }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String mobile(Req r, String k) {
        String m = r.s(k);
        if (!m.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号");
        return m;
    }

    static void pwdRule(String p) {
        if (p.length() < 6 || p.length() > 20) throw fail("密码长度为6-20位");
    }

    static void email(String m) {
        if (!m.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) throw fail("请输入正确的邮箱");
    }

    /** Checks a code sent to the phone and uses it up. */
    static void captcha(String mobile, String code) {
        if (code.isEmpty()) throw fail("请输入验证码");
        String now = now();
        for (JsonObject c : rows("sms", x -> s(x, "mobile").equals(mobile) && s(x, "code").equals(code))) {
            table("sms").remove(c);
            if (s(c, "expires").compareTo(now) >= 0) return;
        }
        throw fail("验证码错误或已过期");
    }

    // ---- users and sessions ----

    static JsonObject me(Req r) {
        if (r.token.isEmpty()) throw new Fail(RELOGIN, "请先登录");
        JsonObject u = row("users", "token", r.token);
        if (u == null) throw new Fail(RELOGIN, TOKENS.contains(r.token) ? "您的账号在其他设备登录！" : "登录已失效，请重新登录");
        return u;
    }

    static JsonObject optUser(Req r) { return r.token.isEmpty() ? null : row("users", "token", r.token); }

    static JsonObject session(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(t);
        put(u, "token", t);
        return o("token", t, "uid", s(u, "uid"));
    }

    static JsonObject newUser(String mobile, String pwd, String parent) {
        String code;
        do code = Long.toString(100000 + RND.nextInt(900000), 36).toUpperCase(); while (row("users", "spread_code", code) != null);
        return insert("users", "uid", id(), "mobile", mobile, "pwd", pwd, "pay_pwd", "", "nickname", "用户" + mobile.substring(7),
                "avatar", "", "sex", "1", "province", "", "city", "", "address", "", "role", "1", "commission", "0.00",
                "balance", "0.00", "spread_code", code, "parent_uid", parent, "wechat", "", "dealer_status", "0",
                "sids", new JsonArray(), "create_time", now(), "dev_read", "", "token", "");
    }

    static void payPwd(JsonObject u, String pwd) {
        if (s(u, "pay_pwd").isEmpty()) throw fail("请先设置支付密码");
        if (!s(u, "pay_pwd").equals(pwd)) throw fail("支付密码错误");
    }

    static BigDecimal balance(JsonObject u) { return dec(s(u, "balance"), "余额异常"); }

    static void flow(JsonObject u, int change, BigDecimal amount, String type, String orderNum, String customer) {
        put(u, "balance", money(balance(u).add(amount.multiply(BigDecimal.valueOf(change)))));
        insert("flows", "id", id(), "uid", s(u, "uid"), "change", change, "amount", money(amount), "type", type,
                "order_num", orderNum, "customer", customer, "create_time", now());
    }

    static void notice(String uid, String type, String title, String summary, String oid) {
        insert("notices", "id", id(), "uid", uid, "type", type, "title", title, "summary", summary, "main_oid", oid, "read", "0", "create_time", now());
    }

    static JsonArray sids(JsonObject u) {
        if (!u.has("sids")) u.add("sids", new JsonArray());
        return u.getAsJsonArray("sids");
    }

    static boolean hasStation(JsonObject u, String sid) {
        for (JsonElement e : sids(u)) if (e.getAsString().equals(sid)) return true;
        return false;
    }

    static JsonObject myStation(JsonObject u, String sid) {
        JsonObject st = get("stations", "sid", sid, "站房不存在");
        if (!hasStation(u, sid)) throw fail("请先添加该站房");
        return st;
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject o = pick(u, "uid", "mobile", "avatar", "nickname", "role", "commission", "dealer_status", "spread_code", "sex");
        put(o, "spreads", rows("users", x -> s(x, "parent_uid").equals(s(u, "uid"))).size());
        put(o, "pay_pwd_set", s(u, "pay_pwd").isEmpty() ? "0" : "1");
        put(o, "address", pick(u, "province", "city", "address"));
        return o;
    }

    // ---- device readings: a generator over time, never a fixed list ----

    static final long EPOCH = 1767225600L; // 2026-01-01 00:00 UTC

    static String reading(JsonObject def, String owner, long sec) {
        double base = Double.parseDouble(s(def, "base")), amp = Double.parseDouble(s(def, "amp"));
        String cum = s(def, "cum");
        if (cum.equals("t")) return money(BigDecimal.valueOf(base + amp * (sec - EPOCH) / 3600.0));
        if (cum.equals("m")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(sec * 1000);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            return money(BigDecimal.valueOf(base + amp * (sec - c.getTimeInMillis() / 1000) / 3600.0));
        }
        int h = (owner + s(def, "attr")).hashCode();
        double phase = (h & 0xffff) / 65536.0 * 2 * Math.PI;
        double noise = new Random(h * 31L + sec / 60).nextDouble() - 0.5;
        double v = base + amp * (0.6 * Math.sin(2 * Math.PI * sec / 86400.0 + phase) + 0.3 * Math.sin(2 * Math.PI * sec / 900.0 + 3 * phase) + 0.2 * noise);
        return money(BigDecimal.valueOf(Math.max(0, v)));
    }

    static long nowSec() { return System.currentTimeMillis() / 1000; }

    static JsonObject attrDef(JsonArray defs, String attr) {
        for (JsonElement e : defs) if (s(e.getAsJsonObject(), "attr").equals(attr)) return e.getAsJsonObject();
        throw fail("不支持的监测项");
    }

    static JsonArray attrs(JsonArray defs) {
        JsonArray a = new JsonArray();
        for (JsonElement e : defs) a.add(pick(e.getAsJsonObject(), "attr", "name", "unit"));
        return a;
    }

    static JsonArray readings(JsonArray defs, String owner) {
        JsonArray a = new JsonArray();
        long t = nowSec();
        for (JsonElement e : defs) a.add(o("name", s(e.getAsJsonObject(), "name"), "unit", s(e.getAsJsonObject(), "unit"), "value", reading(e.getAsJsonObject(), owner, t)));
        return a;
    }

    static JsonArray deviceDefs(JsonObject d) {
        JsonArray a = db.getAsJsonObject("device_attrs").getAsJsonArray(s(d, "type"));
        return a == null ? new JsonArray() : a;
    }

    /** Chart points over time_limit minutes, ending now (real time) or starting at begin_time (history). */
    static JsonObject line(Req r, JsonObject def, String owner) {
        int minutes = Math.max(1, r.i("time_limit", 15));
        long end = nowSec();
        if (!r.s("begin_time").isEmpty()) {
            long b = (long) dec(r.s("begin_time"), "时间参数错误").doubleValue();
            end = (b > 100_000_000_000L ? b / 1000 : b) + minutes * 60L;
        }
        long start = end - minutes * 60L, step = minutes * 60L / 12, now = nowSec();
        JsonArray a = new JsonArray();
        for (int i = 0; i <= 12; i++) {
            long t = start + i * step;
            a.add(o("key", time(t * 1000, minutes > 1440 ? "MM-dd HH:mm" : "HH:mm"), "val", t > now ? "--" : reading(def, owner, t)));
        }
        return o("lists", a);
    }

    static JsonObject stationDevice(JsonObject d) { return pick(d, "device_id", "name", "brand", "type", "status", "error", "maintain"); }

    static List<JsonObject> devicesOf(String sid) { return rows("devices", d -> s(d, "sid").equals(sid)); }

    // ---- orders ----

    static JsonObject myOrder(JsonObject u, String k, String v) {
        JsonObject ord = get("orders", k, v, "订单不存在");
        if (!s(ord, "uid").equals(s(u, "uid"))) throw fail("订单不存在");
        return ord;
    }

    /** Settles a payment: the wallet pays at once; Alipay and WeChat orders are created and stay unpaid. */
    static JsonObject pay(Req r, JsonObject u, JsonObject ord, BigDecimal price, String payNum, boolean deposit) {
        String type = r.need("pay_type", "请选择支付方式"), vid = r.s("voucher_id");
        if (!type.matches("[123]")) throw fail("不支持的支付方式");
        BigDecimal discount = BigDecimal.ZERO;
        JsonObject v = null;
        if (!vid.isEmpty()) {
            v = get("vouchers", "id", vid, "现金券不存在");
            if (!s(v, "uid").equals(s(u, "uid")) || !usable(v)) throw fail("现金券不可用");
            discount = dec(s(v, "amount"), "现金券不可用").min(price);
        }
        BigDecimal real = price.subtract(discount);
        if (type.equals("3")) {
            payPwd(u, r.s("pay_pwd"));
            if (balance(u).compareTo(real) < 0) throw fail("余额不足");
        }
        String t = now();
        JsonObject ret = o("pay_type", type, "voucher", money(discount), "order_num", payNum, "main_order_id", s(ord, "id"),
                "price", money(price), "real_price", money(real), "time", t);
        insert("payments", "id", id(), "uid", s(u, "uid"), "pay_num", payNum, "pay_type", type, "voucher_id", vid,
                "price", money(price), "real_price", money(real), "paid", type.equals("3") ? "1" : "0", "create_time", t);
        JsonObject wechat = o("appid", "", "partnerid", "", "prepayid", "", "noncestr", "", "timestamp", "", "sign", "");
        String alipay = "";
        if (type.equals("3")) {
            flow(u, -1, real, "1", s(ord, "order_num"), "");
            if (v != null) put(v, "status", "2");
            r.msg = "支付成功";
        } else if (type.equals("1")) {
            // This string carries no sign, so the Alipay SDK cannot start a real payment from it,
            // unlike a signed Alipay order string.
            alipay = "app_id=stub&biz_content=" + payNum + "&total_amount=" + money(real);
            r.msg = "请在支付宝中完成支付";
        } else {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // Here sign is the MD5 of the nonce alone, unlike WeChat Pay, whose sign is computed
            // over the order's fields with the merchant key, so the WeChat SDK would not accept
            // it.
            wechat = o("appid", "wxstub", "partnerid", "stub", "prepayid", "wx" + payNum, "noncestr", nonce, "timestamp", nowSec(), "sign", md5(nonce.getBytes(StandardCharsets.UTF_8)));
            r.msg = "请在微信中完成支付";
        }
        if (deposit && type.equals("3")) put(ord, "discount", money(discount));
        return o("ret", ret, "alipay", alipay, "wechat", wechat, "paid", type.equals("3") ? "1" : "0");
    }

    static boolean usable(JsonObject v) {
        return s(v, "status").equals("1") && s(v, "limit_date").compareTo(time(System.currentTimeMillis(), "yyyy-MM-dd")) >= 0;
    }

    static List<JsonObject> periods(String oid) { return rows("periods", p -> s(p, "order_id").equals(oid)); }

    static JsonObject orderRow(JsonObject ord) {
        return pick(ord, "id", "order_num", "status", "is_cancel", "is_install", "thumb", "name", "periods", "amount", "deposit");
    }

    // ---- news ----

    static boolean liked(JsonObject u, String type, String id) {
        return u != null && !rows("likes", l -> s(l, "uid").equals(s(u, "uid")) && s(l, "type").equals(type) && s(l, "id").equals(id)).isEmpty();
    }

    static int likes(String type, String id) { return rows("likes", l -> s(l, "type").equals(type) && s(l, "id").equals(id)).size(); }

    static JsonObject newsRow(JsonObject n, JsonObject u) {
        JsonObject o = pick(n, "id", "title", "intro", "thumb", "avatar", "nickname", "imgs[]", "video", "url", "views", "create_time", "type");
        String id = s(n, "id");
        put(o, "news_id", id);
        put(o, "likes", likes("1", id));
        put(o, "marks", rows("marks", m -> s(m, "news_id").equals(id)).size());
        put(o, "comments", rows("comments", c -> s(c, "news_id").equals(id)).size());
        put(o, "is_like", liked(u, "1", id) ? "1" : "0");
        put(o, "is_mark", u != null && mark(u, id) != null ? "1" : "0");
        put(o, "is_join", joined(u, id) ? "1" : "0");
        return o;
    }

    static JsonObject mark(JsonObject u, String newsId) {
        List<JsonObject> l = rows("marks", m -> s(m, "uid").equals(s(u, "uid")) && s(m, "news_id").equals(newsId));
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean joined(JsonObject u, String newsId) {
        return u != null && !rows("joins", j -> s(j, "uid").equals(s(u, "uid")) && s(j, "news_id").equals(newsId)).isEmpty();
    }

    static JsonObject comment(JsonObject c, JsonObject u, boolean children) {
        JsonObject o = pick(c, "id", "news_id", "pid", "content", "create_time");
        JsonObject author = row("users", "uid", s(c, "uid"));
        put(o, "likes", likes("2", s(c, "id")));
        put(o, "is_like", liked(u, "2", s(c, "id")) ? "1" : "0");
        put(o, "user", o("avatar", s(author, "avatar"), "nickname", s(author, "nickname")));
        JsonObject to = row("users", "uid", s(c, "to_uid"));
        if (to != null) put(o, "to_user", o("id", s(to, "uid"), "nickname", s(to, "nickname")));
        if (children) {
            JsonArray a = new JsonArray();
            for (JsonObject ch : replies(s(c, "id"))) a.add(comment(ch, u, false));
            put(o, "children", a);
        }
        return o;
    }

    static List<JsonObject> replies(String pid) {
        List<JsonObject> l = rows("comments", x -> s(x, "pid").equals(pid));
        l.sort(Comparator.comparing(x -> s(x, "create_time")));
        return l;
    }

    static JsonObject course(JsonObject c) { return pick(c, "id", "title", "thumb", "teacher", "views", "create_time", "cate", "type", "obj_url", "url"); }

    static List<JsonObject> courses(String cate) { return newest(rows("courses", c -> s(c, "cate").equals(cate))); }

    // ---- reports ----

    static JsonArray reportAttrs(String sid, long sec) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("station_attrs")) {
            JsonObject d = e.getAsJsonObject();
            a.add(o("name", s(d, "name"), "unit", s(d, "unit"), "value", reading(d, sid, sec)));
        }
        return a;
    }

    /** End (seconds) of the week/month/year a report covers, capped at now. */
    static long reportEnd(String type, int year, int month, int week) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, type.equals("3") ? 11 : Math.max(0, month - 1), 1);
        if (type.equals("1")) c.add(Calendar.DAY_OF_MONTH, 7 * Math.max(1, Math.min(week, 4)));
        else if (type.equals("2")) c.add(Calendar.MONTH, 1);
        else c.add(Calendar.MONTH, 1);
        return Math.min(nowSec(), c.getTimeInMillis() / 1000);
    }

    // ---- the routes ----

    static void on(String route, Handler h) { ROUTES.put(route, h); }

    static {
        // SMS and auth
        on("POST /sms", r -> {
            String m = mobile(r, "mobile"), action = r.s("action"), code = String.format("%06d", RND.nextInt(1000000));
            table("sms").remove(row("sms", "key", m + "|" + action));
            insert("sms", "key", m + "|" + action, "mobile", m, "action", action, "code", code,
                    "expires", time(System.currentTimeMillis() + 600_000, "yyyy-MM-dd HH:mm:ss"));
            System.out.println("[stub-server] SMS to " + m + " (" + action + "): " + code);
            r.msg = "验证码已发送";
            return o();
        });
        on("POST /auth/verifyCaptcha", r -> {
            captcha(mobile(r, "mobile"), r.s("captcha"));
            r.msg = "验证成功";
            return o();
        });
        on("POST /auth/register", r -> {
            String m = mobile(r, "mobile"), pwd = r.s("pwd"), share = r.s("share_code");
            if (row("users", "mobile", m) != null) throw fail("该手机号已注册");
            pwdRule(pwd);
            JsonObject parent = share.isEmpty() ? null : get("users", "spread_code", share, "邀请码不存在");
            captcha(m, r.s("captcha"));
            r.msg = "注册成功";
            return session(newUser(m, pwd, parent == null ? "" : s(parent, "uid")));
        });
        on("POST /auth/login", r -> {
            JsonObject u = get("users", "mobile", mobile(r, "mobile"), "该手机号未注册");
            if (!s(u, "pwd").equals(r.s("pwd"))) throw fail("密码错误");
            r.msg = "登录成功";
            return session(u);
        });
        on("POST /auth/findPwd", r -> {
            String m = mobile(r, "mobile"), pwd = r.s("pwd");
            JsonObject u = get("users", "mobile", m, "该手机号未注册");
            pwdRule(pwd);
            if (!pwd.equals(r.s("pwd_confirm"))) throw fail("两次输入的密码不一致");
            captcha(m, r.s("captcha"));
            put(u, "pwd", pwd);
            TOKENS.remove(s(u, "token"));
            put(u, "token", "");
            r.msg = "密码已重置，请重新登录";
            return o();
        });
        on("POST /auth/unionLogin", r -> {
            JsonObject u = row("users", "wechat", r.need("union_id", "授权失败").equals("null") ? "" : r.s("union_id"));
            if (u == null) return o("uid", "", "is_bind", "0", "token", "");
            JsonObject t = session(u);
            r.msg = "登录成功";
            return o("uid", s(u, "uid"), "is_bind", "1", "token", s(t, "token"));
        });
        on("POST /auth/bindMobile", r -> {
            String m = mobile(r, "mobile"), union = r.need("union_id", "授权失败");
            JsonObject other = row("users", "wechat", union);
            JsonObject u = row("users", "mobile", m);
            if (other != null && other != u) throw fail("该微信已绑定其他账号");
            if (u != null && !s(u, "wechat").isEmpty() && !s(u, "wechat").equals(union)) throw fail("该手机号已绑定其他微信");
            captcha(m, r.s("captcha"));
            if (u == null) {
                u = newUser(m, UUID.randomUUID().toString(), "");
                if (!r.s("nickname").isEmpty()) put(u, "nickname", r.s("nickname"));
                put(u, "avatar", r.s("avatar"));
            }
            put(u, "wechat", union);
            r.msg = "绑定成功";
            return session(u);
        });

        // user and profile
        on("GET /user/info", r -> userInfo(me(r)));
        on("PUT /user/info", r -> {
            JsonObject u = me(r);
            if (r.p.containsKey("nickname")) {
                String n = r.need("nickname", "昵称不能为空");
                if (n.length() > 16) throw fail("昵称最多16个字");
                put(u, "nickname", n);
            }
            if (!r.s("sex").isEmpty()) {
                if (!r.s("sex").matches("[12]")) throw fail("性别参数错误");
                put(u, "sex", r.s("sex"));
            }
            for (String k : new String[]{"avatar", "province", "city"}) if (!r.s(k).isEmpty()) put(u, k, r.s(k));
            if (!r.s("city").isEmpty()) put(u, "address", regionName(s(u, "province"), r.s("city")));
            r.msg = "修改成功";
            return o();
        });
        on("PUT /user/mobile", r -> {
            JsonObject u = me(r);
            if (!r.s("old_mobile").equals(s(u, "mobile"))) throw fail("原手机号不正确");
            String m = mobile(r, "new_mobile");
            if (row("users", "mobile", m) != null) throw fail("该手机号已注册");
            captcha(m, r.s("new_captcha"));
            put(u, "mobile", m);
            r.msg = "修改成功";
            return o();
        });
        on("PUT /user/pwd", r -> {
            JsonObject u = me(r);
            if (!r.s("mobile").equals(s(u, "mobile"))) throw fail("手机号与账号不符");
            pwdRule(r.s("pwd"));
            captcha(s(u, "mobile"), r.s("captcha"));
            put(u, "pwd", r.s("pwd"));
            TOKENS.remove(s(u, "token"));
            put(u, "token", "");
            r.msg = "密码修改成功，请重新登录";
            return o();
        });
        on("POST /user/payPwd", r -> {
            JsonObject u = me(r);
            String p = r.s("pay_pwd");
            if (!p.matches("\\d{6}")) throw fail("支付密码为6位数字");
            if (r.s("type").equals("1") && !p.equals(r.s("pay_pwd_confirm"))) throw fail("两次输入的密码不一致");
            put(u, "pay_pwd", p);
            r.msg = "支付密码设置成功";
            return o();
        });
        on("GET /user/binds", r -> o("wechat", s(me(r), "wechat").isEmpty() ? "0" : "1"));
        on("POST /user/bind", r -> {
            JsonObject u = me(r), other = row("users", "wechat", r.need("union_id", "授权失败"));
            if (other != null && other != u) throw fail("该微信已绑定其他账号");
            put(u, "wechat", r.s("union_id"));
            r.msg = "绑定成功";
            return o();
        });
        on("DELETE /user/bind", r -> {
            JsonObject u = me(r);
            if (s(u, "wechat").isEmpty()) throw fail("未绑定微信");
            put(u, "wechat", "");
            r.msg = "解绑成功";
            return o();
        });
        on("GET /user/noticeCheck", r -> {
            JsonObject u = me(r);
            int orders = rows("notices", n -> s(n, "uid").equals(s(u, "uid")) && s(n, "read").equals("0")).size();
            int devices = rows("warnings", w -> hasStation(u, s(row("devices", "device_id", s(w, "device_id")), "sid"))
                    && s(w, "create_time").compareTo(s(u, "dev_read")) > 0).size();
            return o("new_order_notice", orders, "new_device_notice", devices);
        });
        on("GET /user/spreads", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("users", x -> s(x, "parent_uid").equals(s(u, "uid")))), x -> pick(x, "nickname", "create_time", "avatar"));
        });
        on("GET /user/shareIndex", r -> {
            JsonObject u = me(r), parent = row("users", "uid", s(u, "parent_uid"));
            JsonObject share = db.getAsJsonObject("share");
            return o("top_img", s(share, "top_img"), "parent", parent == null ? null : pick(parent, "nickname", "avatar"),
                    "goods", all(rows("goods", g -> true), g -> pick(g, "id", "name", "share_text", "thumb")).get("lists"));
        });
        on("GET /user/advisers", r -> all(rows("advisers", a -> true), a -> pick(a, "id", "avatar", "name", "mobile", "wechat", "wechat_img")));
        String[] dealerKeys = {"id", "uid", "crop", "crop_address", "crop_tel", "id_card", "id_img", "id_img_back", "company_name",
                "license_img", "check", "check_explain", "create_time", "update_time"};
        on("GET /user/dealerInfo", r -> {
            JsonObject u = me(r);
            List<JsonObject> l = newest(rows("dealer_apps", d -> s(d, "uid").equals(s(u, "uid"))));
            return pick(l.isEmpty() ? new JsonObject() : l.get(0), dealerKeys);
        });
        on("POST /user/dealerApply", r -> {
            JsonObject u = me(r);
            String company = r.need("company", "请填写公司名称"), address = r.need("address", "请填写公司地址"), tel = r.need("tel", "请填写公司电话"),
                    crop = r.need("crop_name", "请填写法人姓名"), card = r.need("id_card", "请填写身份证号"),
                    lic = r.need("license_img", "请上传营业执照"), front = r.need("id_img", "请上传身份证正面"), back = r.need("id_img_back", "请上传身份证反面");
            if (!card.matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
            if (s(u, "dealer_status").equals("1")) throw fail("申请审核中，请耐心等待");
            if (s(u, "dealer_status").equals("3")) throw fail("您已是经销商");
            JsonObject a = r.s("id").isEmpty() ? insert("dealer_apps", "id", id(), "uid", s(u, "uid"), "create_time", now()) : get("dealer_apps", "id", r.s("id"), "申请不存在");
            if (!s(a, "uid").equals(s(u, "uid"))) throw fail("申请不存在");
            for (Object[] kv : new Object[][]{{"company_name", company}, {"crop_address", address}, {"crop_tel", tel}, {"crop", crop}, {"id_card", card},
                    {"license_img", lic}, {"id_img", front}, {"id_img_back", back}, {"check", "0"}, {"check_explain", ""}, {"update_time", now()}}) put(a, (String) kv[0], kv[1]);
            put(u, "dealer_status", "1");
            r.msg = "提交成功，请等待审核";
            return o();
        });
        on("GET /user/installReports", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("install_reports", x -> s(x, "uid").equals(s(u, "uid")))), x -> pick(x, "id", "order_num", "device_num", "remark", "create_time", "imgs[]"));
        });
        on("POST /user/installReport", r -> {
            JsonObject u = me(r);
            if (!s(u, "role").equals("5")) throw fail("仅技师可提交安装报告");
            get("orders", "order_num", r.need("order_num", "请填写订单编号"), "订单不存在");
            String dev = r.need("device_num", "请填写设备编号"), imgs = r.need("imgs", "请上传安装图片");
            insert("install_reports", "id", id(), "uid", s(u, "uid"), "order_num", r.s("order_num"), "device_num", dev, "remark", r.s("remark"),
                    "imgs", strings(imgs), "create_time", now());
            r.msg = "提交成功";
            return o();
        });
        on("POST /user/sendReport", r -> {
            JsonObject u = me(r);
            String mail = r.need("mail", "请输入邮箱");
            email(mail);
            myStation(u, r.need("sid", "请选择站房"));
            if (!r.s("type").matches("[123]")) throw fail("报告类型错误");
            insert("emails", "id", id(), "uid", s(u, "uid"), "to", mail, "sid", r.s("sid"), "type", r.s("type"), "year", r.s("year"),
                    "month", r.s("month"), "week", r.s("week"), "create_time", now());
            System.out.println("[stub-server] report e-mail recorded for " + mail);
            r.msg = "发送成功，请查收邮件";
            return o();
        });
        on("GET /user/reports", r -> {
            JsonObject u = me(r), st = myStation(u, r.need("sid", "请选择站房"));
            String type = r.s("type").isEmpty() ? "2" : r.s("type");
            int year = r.i("year", Calendar.getInstance().get(Calendar.YEAR));
            return List.of(o("station", s(st, "name"), "report_year", year, "report_month", r.s("month"), "report_week", r.s("week"),
                    "attrs", reportAttrs(s(st, "sid"), reportEnd(type, year, r.i("month", 1), r.i("week", 1)))));
        });
        on("GET /user/reportList", r -> {
            JsonObject u = me(r);
            String type = r.s("type").matches("[123]") ? r.s("type") : "1";
            List<JsonObject> l = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 6; i++) {
                int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1, week = Math.min(4, (c.get(Calendar.DAY_OF_MONTH) + 6) / 7);
                for (JsonElement sid : sids(u)) {
                    JsonObject st = row("stations", "sid", sid.getAsString());
                    if (st != null) l.add(o("sid", s(st, "sid"), "station", s(st, "name"), "report_year", year,
                            "report_month", type.equals("3") ? "" : month, "report_week", type.equals("1") ? week : ""));
                }
                c.add(type.equals("1") ? Calendar.WEEK_OF_YEAR : type.equals("2") ? Calendar.MONTH : Calendar.YEAR, -1);
            }
            return page(r, l, x -> x);
        });
        on("POST /user/reportApply", r -> {
            JsonObject u = me(r);
            myStation(u, r.need("sid", "请选择站房"));
            r.need("year", "请选择年份");
            insert("report_requests", "id", id(), "uid", s(u, "uid"), "sid", r.s("sid"), "year", r.s("year"), "month", r.s("month"),
                    "week", r.s("week"), "create_time", now());
            r.msg = "申请成功";
            return o();
        });

        // reports, new version
        on("POST /report/apply", r -> {
            JsonObject u = me(r), st = myStation(u, r.need("sid", "请选择站房"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long start, end;
            try {
                start = f.parse(r.need("start", "请选择开始时间")).getTime() / 1000;
                end = f.parse(r.need("end", "请选择结束时间")).getTime() / 1000;
            } catch (java.text.ParseException e) { throw fail("时间格式错误"); }
            if (end <= start) throw fail("结束时间需晚于开始时间");
            String title = s(st, "name") + "运行报告";
            insert("reports", "id", id(), "uid", s(u, "uid"), "sid", s(st, "sid"), "title", title, "start_time", r.s("start"), "end_time", r.s("end"),
                    "create_time", now(), "report_json", o("title", title, "station", s(st, "name"), "attrs", reportAttrs(s(st, "sid"), Math.min(end, nowSec()))));
            r.msg = "申请成功";
            return o();
        });
        on("GET /report/list", r -> {
            JsonObject u = me(r);
            return all(newest(rows("reports", x -> s(x, "uid").equals(s(u, "uid")))), x -> pick(x, "id", "title"));
        });
        on("GET /report/info", r -> {
            JsonObject u = me(r), rep = get("reports", "id", r.s("id"), "报告不存在");
            if (!s(rep, "uid").equals(s(u, "uid"))) throw fail("报告不存在");
            return pick(rep, "id", "title", "report_json", "start_time", "end_time", "create_time");
        });
        on("POST /report/send", r -> {
            JsonObject u = me(r), rep = get("reports", "id", r.s("id"), "报告不存在");
            if (!s(rep, "uid").equals(s(u, "uid"))) throw fail("报告不存在");
            String mail = r.need("email", "请输入邮箱");
            email(mail);
            insert("emails", "id", id(), "uid", s(u, "uid"), "to", mail, "report_id", s(rep, "id"), "create_time", now());
            System.out.println("[stub-server] report e-mail recorded for " + mail);
            r.msg = "发送成功，请查收邮件";
            return o();
        });

        // wallet, cards, vouchers, withdrawals
        on("GET /wallet/index", r -> {
            JsonObject u = me(r);
            BigDecimal v = BigDecimal.ZERO;
            for (JsonObject x : rows("vouchers", x -> s(x, "uid").equals(s(u, "uid")) && usable(x))) v = v.add(dec(s(x, "amount"), ""));
            return o("balance", money(balance(u)), "voucher_balance", money(v));
        });
        on("GET /wallet/flow", r -> {
            JsonObject u = me(r);
            return all(newest(rows("flows", x -> s(x, "uid").equals(s(u, "uid")))), x -> pick(x, "change", "amount", "type", "order_num", "customer", "create_time"));
        });
        on("POST /wallet/withdraw", r -> {
            JsonObject u = me(r), card = get("cards", "id", r.need("account_id", "请选择银行卡"), "银行卡不存在");
            if (!s(card, "uid").equals(s(u, "uid"))) throw fail("银行卡不存在");
            String a = r.need("amount", "请输入提现金额");
            if (!a.matches("\\d+(\\.\\d{1,2})?")) throw fail("提现金额格式不正确");
            BigDecimal amount = new BigDecimal(a);
            JsonObject pub = db.getAsJsonObject("pub");
            if (amount.compareTo(dec(s(pub.getAsJsonObject("withdraw_low_limit"), "value"), "")) < 0) throw fail("低于最低提现金额");
            if (amount.compareTo(dec(s(pub.getAsJsonObject("withdraw_high_limit"), "value"), "")) > 0) throw fail("超过最高提现金额");
            payPwd(u, r.s("pay_pwd"));
            if (balance(u).compareTo(amount) < 0) throw fail("余额不足");
            BigDecimal fee = amount.multiply(dec(s(pub.getAsJsonObject("withdraw_rate"), "value"), "")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            JsonObject w = insert("withdrawals", "id", id(), "uid", s(u, "uid"), "withdraw_num", serial("TX"), "account_id", s(card, "id"),
                    "amount", money(amount), "fee", money(fee), "status", "1", "reason", "", "bank_name", s(card, "bank_name"),
                    "bank_num", s(card, "bank_num"), "create_time", now());
            flow(u, -1, amount, "", s(w, "withdraw_num"), "");
            r.msg = "提现申请已提交";
            return o("amount", s(w, "amount"), "fee", s(w, "fee"), "time", s(w, "create_time"), "withdraw_num", s(w, "withdraw_num"));
        });
        on("GET /wallet/withdrawList", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("withdrawals", x -> s(x, "uid").equals(s(u, "uid")))),
                    x -> pick(x, "bank_name", "bank_num", "amount", "fee", "status", "reason", "create_time", "withdraw_num"));
        });
        on("GET /wallet/banks", r -> {
            JsonObject u = me(r);
            return all(rows("cards", x -> s(x, "uid").equals(s(u, "uid"))), x -> pick(x, "id", "icon", "bank_name", "bank_num"));
        });
        on("POST /wallet/bank", r -> {
            JsonObject u = me(r);
            String name = r.need("name", "请填写持卡人姓名"), m = mobile(r, "mobile"), num = r.s("bank_num").replace(" ", ""),
                    org = r.need("bank_org", "请填写开户支行");
            if (!num.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
            JsonObject bank = get("banks", "id", r.s("bank_id"), "请选择银行");
            if (!rows("cards", c -> s(c, "uid").equals(s(u, "uid")) && s(c, "bank_num").equals(num)).isEmpty()) throw fail("该银行卡已绑定");
            insert("cards", "id", id(), "uid", s(u, "uid"), "name", name, "mobile", m, "bank_num", num, "bank_name", s(bank, "name"),
                    "bank_org", org, "bank_id", s(bank, "id"), "icon", s(bank, "icon"));
            r.msg = "绑定成功";
            return o();
        });
        on("DELETE /wallet/bank", r -> {
            JsonObject u = me(r), card = get("cards", "id", r.s("account_id"), "银行卡不存在");
            if (!s(card, "uid").equals(s(u, "uid"))) throw fail("银行卡不存在");
            table("cards").remove(card);
            r.msg = "删除成功";
            return o();
        });
        on("GET /mallPersonal/vouchers", r -> {
            JsonObject u = me(r);
            boolean valid = !r.s("type").equals("3");
            return all(newest(rows("vouchers", v -> s(v, "uid").equals(s(u, "uid")) && !s(v, "status").equals("4") && usable(v) == valid)),
                    v -> pick(v, "id", "amount", "create_time", "limit_date", "convert_able", "status"));
        });
        on("POST /wallet/voucherConvert", r -> {
            JsonObject u = me(r), v = get("vouchers", "id", r.s("voucher_id"), "现金券不存在");
            if (!s(v, "uid").equals(s(u, "uid"))) throw fail("现金券不存在");
            if (!usable(v) || !s(v, "convert_able").equals("1")) throw fail("该现金券不可兑现");
            put(v, "status", "2");
            flow(u, 1, dec(s(v, "amount"), ""), "3", "", "");
            r.msg = "兑现成功";
            return o();
        });
        on("DELETE /wallet/voucher", r -> {
            JsonObject u = me(r), v = get("vouchers", "id", r.s("voucher_id"), "现金券不存在");
            if (!s(v, "uid").equals(s(u, "uid")) || s(v, "status").equals("4")) throw fail("现金券不存在");
            if (usable(v)) throw fail("可用的现金券不能删除");
            put(v, "status", "4");
            r.msg = "删除成功";
            return o();
        });

        // docs, config, upload
        on("GET /doc/banks", r -> all(rows("banks", b -> true), b -> pick(b, "id", "name")));
        on("GET /doc/helps", r -> page(r, rows("helps", h -> true), h -> pick(h, "id", "title", "url")));
        on("GET /doc/ads", r -> all(rows("banners", b -> r.s("tag").isEmpty() || s(b, "tag").equals(r.s("tag"))),
                b -> pick(b, "id", "img", "direct_type", "direct_url", "gid")));
        on("GET /doc/version", r -> db.getAsJsonObject("version"));
        on("GET /doc/agreement", r -> pick(get("docs", "tag", r.s("tag").isEmpty() ? "1" : r.s("tag"), "文档不存在"), "url"));
        on("GET /doc/shareUrl", r -> {
            JsonObject u = optUser(r), share = db.getAsJsonObject("share");
            String type = r.s("share_type"), reg = s(share, "register_url") + (u == null ? "" : "?code=" + s(u, "spread_code"));
            if (type.equals("news")) {
                JsonObject n = get("news", "id", r.s("id"), "资讯不存在");
                return o("title", s(n, "title"), "intro", s(n, "intro"), "thumb", s(n, "thumb"), "h5", s(n, "url"), "register_url", reg);
            }
            if (!type.equals("goods") && !type.equals("goodsH5Doc")) throw fail("分享类型错误");
            JsonObject g = get("goods", "id", r.s("id"), "商品不存在");
            return o("title", s(g, "name"), "intro", s(g, "share_text"), "thumb", s(g, "thumb"), "h5", s(g, "url"), "register_url", reg);
        });
        on("GET /doc/pubParams", r -> db.getAsJsonObject("pub"));
        on("GET /upload/policy", r -> {
            me(r);
            // These keys are random and nothing checks them, because the file store here takes any
            // PUT; OSS rejects a request signed with keys that STS did not issue.
            return o("SecurityToken", UUID.randomUUID().toString().replace("-", ""), "AccessKeyId", "STS.stub" + RND.nextInt(100000),
                    "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "Expiration", time(System.currentTimeMillis() + 3_600_000, "yyyy-MM-dd HH:mm:ss"), "StatusCode", new com.google.gson.JsonPrimitive(200));
        });

        // stations and devices
        on("GET /station/list", r -> {
            JsonObject u = me(r);
            return all(rows("stations", st -> hasStation(u, s(st, "sid"))), st -> o("sid", s(st, "sid"), "name", s(st, "name"), "status", s(st, "status"), "is_rel", "1"));
        });
        on("GET /station/search", r -> {
            JsonObject u = me(r);
            return all(rows("stations", st -> s(st, "name").contains(r.s("key_word")) || s(st, "location").contains(r.s("key_word"))),
                    st -> o("sid", s(st, "sid"), "name", s(st, "name"), "status", s(st, "status"), "is_rel", hasStation(u, s(st, "sid")) ? "1" : "0"));
        });
        on("GET /station/one", r -> {
            JsonObject st = myStation(me(r), r.s("sid")), info = pick(st, "sid", "name", "location", "grm_id", "grm_num", "sys_num", "status");
            List<JsonObject> devs = devicesOf(s(st, "sid"));
            put(info, "error_total", devs.stream().filter(d -> s(d, "error").equals("1")).count());
            put(info, "maintain_total", devs.stream().filter(d -> !s(d, "maintain").matches("0?")).count());
            JsonObject arr = new JsonObject();
            for (String h : new String[]{"100", "200", "300"}) put(arr, "h_" + h, devs.stream().filter(d -> s(d, "maintain").equals(h)).count());
            put(info, "maintain_arr", arr);
            return o("station", info, "devices", arr(devs.stream().map(StubServer::stationDevice).collect(java.util.stream.Collectors.toList())));
        });
        on("POST /station/one", r -> {
            JsonObject u = me(r), st = get("stations", "sid", r.s("sid"), "站房不存在");
            if (hasStation(u, s(st, "sid"))) throw fail("已添加该站房");
            sids(u).add(s(st, "sid"));
            r.msg = "添加成功";
            return o();
        });
        on("DELETE /station/one", r -> {
            JsonObject u = me(r);
            myStation(u, r.s("sid"));
            sids(u).remove(new com.google.gson.JsonPrimitive(r.s("sid")));
            r.msg = "删除成功";
            return o();
        });
        on("GET /station/monitor", r -> {
            JsonObject st = myStation(me(r), r.s("sid"));
            JsonArray defs = db.getAsJsonArray("station_attrs"), values = readings(defs, s(st, "sid"));
            JsonObject base = new JsonObject();
            JsonArray extra = new JsonArray(), pair = null;
            for (int i = 0; i < defs.size(); i++) {
                if (i < 7) { base.add(s(defs.get(i).getAsJsonObject(), "attr"), values.get(i)); continue; }
                if (pair == null || pair.size() == 2) extra.add(pair = new JsonArray());
                pair.add(values.get(i));
            }
            return o("type", s(st, "monitor"), "name", s(st, "name"), "monitor_base", base, "monitor_extra", extra,
                    "devices", arr(devicesOf(s(st, "sid")).stream().map(StubServer::stationDevice).collect(java.util.stream.Collectors.toList())));
        });
        on("GET /station/monitorLine", r -> {
            JsonObject st = myStation(me(r), r.s("sid"));
            return line(r, attrDef(db.getAsJsonArray("station_attrs"), r.s("attr")), s(st, "sid"));
        });
        on("GET /station/attrs", r -> {
            JsonObject st = myStation(me(r), r.s("sid"));
            return o("sid", s(st, "sid"), "attrs", attrs(db.getAsJsonArray("station_attrs")));
        });
        on("GET /device/list", r -> {
            JsonObject st = myStation(me(r), r.s("sid"));
            String k = r.s("key_word");
            return all(rows("devices", d -> (s(d, "sid").isEmpty() || s(d, "sid").equals(s(st, "sid"))) && (s(d, "name").contains(k) || s(d, "device_num").contains(k))),
                    d -> o("sid", s(d, "sid"), "device_id", s(d, "device_id"), "name", s(d, "name"), "status", s(d, "status"), "is_rel", s(d, "sid").isEmpty() ? "0" : "1"));
        });
        on("POST /device/one", r -> {
            JsonObject st = myStation(me(r), r.s("sid")), d = get("devices", "device_id", r.s("device_id"), "设备不存在");
            if (s(d, "sid").equals(s(st, "sid"))) throw fail("已添加该设备");
            if (!s(d, "sid").isEmpty()) throw fail("设备已绑定其他站房");
            put(d, "sid", s(st, "sid"));
            if (s(d, "install_date").isEmpty()) put(d, "install_date", time(System.currentTimeMillis(), "yyyy-MM-dd"));
            r.msg = "添加成功";
            return o();
        });
        on("DELETE /device/one", r -> {
            JsonObject u = me(r), d = get("devices", "device_id", r.s("device_id"), "设备不存在");
            if (!hasStation(u, s(d, "sid"))) throw fail("设备不存在");
            put(d, "sid", "");
            r.msg = "删除成功";
            return o();
        });
        on("GET /device/one", r -> {
            JsonObject d = myDevice(r);
            return pick(d, "type", "info[]", "manuf_date", "install_date", "brand", "img", "device_num", "model", "name");
        });
        on("GET /device/monitor", r -> {
            JsonObject d = myDevice(r);
            return o("datas", readings(deviceDefs(d), s(d, "device_id")));
        });
        on("GET /device/monitorLine", r -> {
            JsonObject d = myDevice(r);
            return line(r, attrDef(deviceDefs(d), r.s("attr")), s(d, "device_id"));
        });
        on("GET /device/attrs", r -> {
            JsonObject d = myDevice(r);
            return o("device_id", s(d, "device_id"), "attrs", attrs(deviceDefs(d)));
        });
        on("GET /device/serviceLogs", r -> {
            JsonObject d = myDevice(r);
            boolean upkeep = r.s("type").equals("2");
            return page(r, newest(rows("service_reports", x -> s(x, "device_id").equals(s(d, "device_id")) && (!upkeep || !s(x, "maintain_grade").isEmpty()))),
                    StubServer::serviceRow);
        });
        on("GET /device/notices", r -> {
            JsonObject u = me(r);
            String dev = r.s("device_id");
            if (!dev.isEmpty()) myDevice(r);
            else put(u, "dev_read", now());
            return page(r, newest(rows("warnings", w -> dev.isEmpty() ? hasStation(u, s(row("devices", "device_id", s(w, "device_id")), "sid")) : s(w, "device_id").equals(dev))), w -> {
                JsonObject d = row("devices", "device_id", s(w, "device_id")), st = row("stations", "sid", s(d, "sid"));
                JsonObject o = pick(w, "id", "describe", "code", "create_time");
                put(o, "device_name", s(d, "name"));
                put(o, "station_name", s(st, "name"));
                return o;
            });
        });
        on("GET /device/serviceReports", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("service_reports", x -> s(x, "uid").equals(s(u, "uid")))), StubServer::serviceRow);
        });
        on("POST /device/report", r -> {
            JsonObject u = me(r);
            if (!s(u, "role").equals("5")) throw fail("仅技师可提交报告");
            JsonObject d = get("devices", "device_id", r.s("device_id"), "设备不存在");
            String type = r.s("type"), grade = r.s("maintain_grade");
            if (!type.matches("[1-5]")) throw fail("请选择服务类型");
            String remark = r.need("remark", "请填写报告内容");
            if (type.equals("5") && !grade.matches("[1-6]")) throw fail("请选择保养等级");
            insert("service_reports", "id", id(), "device_id", s(d, "device_id"), "uid", s(u, "uid"), "type", type,
                    "maintain_grade", type.equals("5") ? grade : "", "remark", remark, "imgs", strings(r.s("imgs")), "create_time", now());
            if (type.equals("5")) put(d, "maintain", "0");
            if (type.equals("2")) put(d, "error", "0");
            r.msg = "提交成功";
            return o();
        });

        // news, comments, training
        on("GET /news/list", r -> {
            JsonObject u = optUser(r);
            String type = r.s("type");
            return page(r, newest(rows("news", n -> type.isEmpty() || type.equals("0") || s(n, "type").equals(type))), n -> newsRow(n, u));
        });
        on("GET /news/fastLinks", r -> {
            JsonObject u = optUser(r);
            String type = r.s("type");
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject n : newest(rows("news", n -> s(n, "is_top").equals("1") && (type.isEmpty() || type.equals("0") || s(n, "type").equals(type)))))
                top.add(newsRow(n, u));
            return o("top", arr(top));
        });
        on("GET /news/info", r -> {
            JsonObject n = get("news", "id", r.s("id"), "资讯不存在"), u = optUser(r), row = newsRow(n, u);
            put(n, "views", Integer.parseInt("0" + s(n, "views")) + 1);
            return o("views", s(n, "views"), "likes", s(row, "likes"), "collect", s(row, "marks"), "is_collect", s(row, "is_mark"),
                    "is_like", s(row, "is_like"), "is_join", s(row, "is_join"));
        });
        on("POST /newsAuth/like", r -> {
            JsonObject u = me(r);
            String type = r.s("type").isEmpty() ? "1" : r.s("type"), id = r.s("id");
            if (type.equals("2")) get("comments", "id", id, "评论不存在");
            else get("news", "id", id, "资讯不存在");
            List<JsonObject> l = rows("likes", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "type").equals(type) && s(x, "id").equals(id));
            if (l.isEmpty()) insert("likes", "uid", s(u, "uid"), "type", type, "id", id);
            else table("likes").remove(l.get(0));
            r.msg = l.isEmpty() ? "点赞成功" : "已取消点赞";
            return o("like", l.isEmpty() ? "1" : "0");
        });
        on("POST /newsAuth/mark", r -> {
            JsonObject u = me(r), n = get("news", "id", r.s("id"), "资讯不存在"), m = mark(u, s(n, "id"));
            if (m == null) insert("marks", "id", id(), "uid", s(u, "uid"), "news_id", s(n, "id"), "create_time", now());
            else table("marks").remove(m);
            r.msg = m == null ? "收藏成功" : "已取消收藏";
            return o("mark", m == null ? "1" : "0");
        });
        on("GET /newsAuth/marks", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("marks", m -> s(m, "uid").equals(s(u, "uid")))), m -> {
                JsonObject o = newsRow(row("news", "id", s(m, "news_id")), u);
                put(o, "id", s(m, "id"));
                return o;
            });
        });
        on("DELETE /newsAuth/marks", r -> {
            JsonObject u = me(r);
            String ids = r.need("ids", "请选择要删除的收藏");
            Set<String> set = new HashSet<>(List.of(ids.split(",")));
            List<JsonObject> l = rows("marks", m -> s(m, "uid").equals(s(u, "uid")) && (ids.equals("all") || set.contains(s(m, "id"))));
            if (l.isEmpty() && !ids.equals("all")) throw fail("收藏不存在");
            l.forEach(table("marks")::remove);
            r.msg = "删除成功";
            return o();
        });
        on("GET /news/commentList", r -> {
            JsonObject n = get("news", "id", r.s("news_id"), "资讯不存在"), u = optUser(r);
            JsonObject p = page(r, newest(rows("comments", c -> s(c, "news_id").equals(s(n, "id")) && s(c, "pid").matches("0?"))), c -> comment(c, u, true));
            put(p, "all_comments", rows("comments", c -> s(c, "news_id").equals(s(n, "id"))).size());
            return p;
        });
        on("GET /news/childrenList", r -> {
            JsonObject c = get("comments", "id", r.s("pid"), "评论不存在"), u = optUser(r);
            return page(r, replies(s(c, "id")), x -> comment(x, u, false));
        });
        on("POST /newsAuth/comment", r -> {
            JsonObject u = me(r), n = get("news", "id", r.s("news_id"), "资讯不存在");
            String content = r.need("content", "请输入评论内容"), pid = "", to = "";
            if (content.length() > 500) throw fail("评论最多500字");
            if (!r.s("pid").matches("0?")) {
                JsonObject parent = get("comments", "id", r.s("pid"), "评论不存在");
                if (!s(parent, "news_id").equals(s(n, "id"))) throw fail("评论不存在");
                pid = s(parent, "pid").matches("0?") ? s(parent, "id") : s(parent, "pid");
                to = s(parent, "uid");
            }
            insert("comments", "id", id(), "news_id", s(n, "id"), "pid", pid, "uid", s(u, "uid"), "to_uid", to, "content", content, "create_time", now());
            r.msg = "评论成功";
            return o();
        });
        on("POST /newsAuth/join", r -> {
            JsonObject u = me(r), n = get("news", "id", r.s("id"), "活动不存在");
            if (!s(n, "type").equals("2")) throw fail("该资讯不是活动");
            if (joined(u, s(n, "id"))) throw fail("您已报名该活动");
            String name = r.need("name", "请填写姓名"), m = mobile(r, "mobile");
            insert("joins", "id", id(), "news_id", s(n, "id"), "uid", s(u, "uid"), "company", r.s("company"), "province", r.s("province"),
                    "city", r.s("city"), "district", r.s("district"), "address", r.s("address"), "name", name, "mobile", m, "create_time", now());
            r.msg = "报名成功";
            return o();
        });
        on("GET /news/trainIndex", r -> {
            JsonObject o = new JsonObject();
            String[] names = {"sale_train", "serve_train", "docs"};
            for (int i = 0; i < 3; i++) {
                List<JsonObject> l = courses(String.valueOf(i + 1));
                o.add(names[i], all(l.subList(0, Math.min(4, l.size())), StubServer::course).get("lists"));
            }
            return o;
        });
        on("GET /news/trainList", r -> page(r, courses(r.s("cate")), StubServer::course));

        // mall and orders
        on("GET /mall/list", r -> {
            JsonObject o = all(rows("goods", g -> true), g -> pick(g, "id", "name", "subname", "img", "url", "sale_type"));
            put(o, "url", s(db.getAsJsonObject("share"), "mall_url"));
            return o;
        });
        on("GET /mall/goodsInfo", r -> pick(get("goods", "id", r.s("id"), "商品不存在"), "id", "name", "subname", "img", "url", "sale_type"));
        on("GET /mall/skuList", r -> {
            JsonObject g = get("goods", "id", r.s("id"), "商品不存在");
            return all(rows("skus", k -> s(k, "gid").equals(s(g, "id"))), k -> pick(k, "id", "gid", "name", "img", "price", "price_text", "deposit",
                    "periods", "per_period", "list_tip", "info_tip", "list_params[]", "info_params[]", "ins_params[]", "business_params[]", "extra_params[]"));
        });
        on("POST /mallPersonal/orderCreat", r -> {
            JsonObject u = me(r), g = get("goods", "id", r.s("gid"), "商品不存在");
            String name = r.need("name", "请填写联系人"), m = mobile(r, "mobile");
            if (r.s("sku_id").isEmpty()) {
                insert("leads", "id", id(), "uid", s(u, "uid"), "gid", s(g, "id"), "company", r.s("company"), "province", r.s("province"),
                        "city", r.s("city"), "district", r.s("district"), "name", name, "mobile", m, "create_time", now());
                r.msg = "提交成功，顾问将尽快与您联系";
                return o();
            }
            JsonObject k = get("skus", "id", r.s("sku_id"), "规格不存在");
            if (!s(k, "gid").equals(s(g, "id"))) throw fail("规格不存在");
            String address = r.need("address", "请填写安装地址");
            JsonObject ord = insert("orders", "id", id(), "order_num", serial("SD"), "uid", s(u, "uid"), "gid", s(g, "id"), "sku_id", s(k, "id"),
                    "name", s(g, "name") + " " + s(k, "name"), "thumb", s(k, "img"), "company", r.s("company"), "province", r.s("province"),
                    "city", r.s("city"), "district", r.s("district"), "address", address, "receiver", name, "receiver_mob", m,
                    "deposit", s(k, "deposit"), "amount", s(k, "price"), "periods", s(k, "periods"), "per_period", s(k, "per_period"),
                    "discount", "0.00", "pay_type", "", "status", "1", "is_cancel", "0", "is_install", "0", "create_time", now());
            notice(s(u, "uid"), "1", "订单已创建", "订单" + s(ord, "order_num") + "待支付押金", s(ord, "id"));
            r.msg = "下单成功";
            return o("order_num", s(ord, "order_num"));
        });
        on("POST /mallPersonal/orderDepositPay", r -> {
            JsonObject u = me(r), ord = myOrder(u, "order_num", r.s("order_num"));
            if (!s(ord, "status").equals("1") || s(ord, "is_cancel").equals("1")) throw fail("订单状态不可支付");
            JsonObject res = pay(r, u, ord, dec(s(ord, "deposit"), ""), s(ord, "order_num"), true);
            if (s(res, "paid").equals("1")) {
                put(ord, "status", "2");
                put(ord, "pay_type", r.s("pay_type"));
                int n = Integer.parseInt("0" + s(ord, "periods"));
                BigDecimal rest = dec(s(ord, "amount"), "").subtract(dec(s(ord, "deposit"), "")), per = n == 0 ? rest : rest.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
                Calendar c = Calendar.getInstance();
                for (int i = 1; i <= n; i++) {
                    c.add(Calendar.MONTH, 1);
                    insert("periods", "period_num", serial("QS") + i, "order_id", s(ord, "id"), "period", i, "periods", n,
                            "period_amount", money(i == n ? rest.subtract(per.multiply(BigDecimal.valueOf(n - 1))) : per),
                            "order_date", time(c.getTimeInMillis(), "yyyy-MM-dd"), "is_pay", "0", "pay_type", "", "pay_time", "");
                }
                notice(s(u, "uid"), "1", "押金支付成功", "订单" + s(ord, "order_num") + "已支付押金，等待签约", s(ord, "id"));
            }
            res.remove("paid");
            return res;
        });
        on("POST /mallPersonal/OrderPeriodPay", r -> {
            JsonObject u = me(r), p = get("periods", "period_num", r.s("period_num"), "账单不存在"), ord = myOrder(u, "id", s(p, "order_id"));
            if (s(p, "is_pay").equals("1")) throw fail("该期账单已支付");
            JsonObject res = pay(r, u, ord, dec(s(p, "period_amount"), ""), s(p, "period_num"), false);
            if (s(res, "paid").equals("1")) {
                put(p, "is_pay", "1");
                put(p, "pay_type", r.s("pay_type"));
                put(p, "pay_time", now());
                if (periods(s(ord, "id")).stream().allMatch(x -> s(x, "is_pay").equals("1")) && s(ord, "is_install").equals("1")) put(ord, "status", "5");
                notice(s(u, "uid"), "2", "账单还款成功", "第" + s(p, "period") + "期账单已还款", s(ord, "id"));
            }
            res.remove("paid");
            return res;
        });
        on("GET /mallPersonal/orderList", r -> {
            JsonObject u = me(r);
            String tab = r.s("type");
            return page(r, newest(rows("orders", x -> s(x, "uid").equals(s(u, "uid")) && (tab.equals("3")
                    ? s(x, "status").matches("[23]") && !s(x, "is_install").equals("1") : tab.isEmpty() || s(x, "status").equals(tab)))), StubServer::orderRow);
        });
        on("GET /mallPersonal/order", r -> {
            JsonObject ord = myOrder(me(r), "id", r.s("id"));
            return pick(ord, "id", "order_num", "deposit", "thumb", "status", "is_install", "is_cancel", "receiver", "receiver_mob", "address",
                    "name", "periods", "create_time", "amount", "pay_type", "discount");
        });
        on("POST /mallPersonal/orderCancel", r -> {
            JsonObject ord = myOrder(me(r), "id", r.s("id"));
            if (!s(ord, "status").equals("1") || s(ord, "is_cancel").equals("1")) throw fail("只能取消待付款的订单");
            put(ord, "is_cancel", "1");
            r.msg = "订单已取消";
            return o();
        });
        on("POST /mallPersonal/orderInstall", r -> {
            JsonObject ord = myOrder(me(r), "id", r.s("id"));
            if (!s(ord, "status").matches("[23]") || s(ord, "is_install").equals("1")) throw fail("订单当前不可确认安装");
            put(ord, "is_install", "1");
            put(ord, "status", periods(s(ord, "id")).stream().allMatch(x -> s(x, "is_pay").equals("1")) ? "5" : "4");
            r.msg = "已确认安装";
            return o();
        });
        on("GET /mallPersonal/periods", r -> {
            JsonObject u = me(r);
            return page(r, newest(rows("orders", x -> s(x, "uid").equals(s(u, "uid")) && !periods(s(x, "id")).isEmpty())), x -> {
                JsonObject o = pick(x, "id", "name", "thumb", "periods", "amount");
                put(o, "payed_periods", periods(s(x, "id")).stream().filter(p -> s(p, "is_pay").equals("1")).count());
                return o;
            });
        });
        on("GET /mallPersonal/orderPeriods", r -> {
            JsonObject ord = myOrder(me(r), "id", r.s("oid"));
            List<JsonObject> l = periods(s(ord, "id"));
            // counts of periods (BillDetailA shows them as "N期"): unpaid, and unpaid that are due by today
            String today = time(System.currentTimeMillis(), "yyyy-MM-dd");
            long remain = l.stream().filter(p -> !s(p, "is_pay").equals("1")).count();
            long total = l.stream().filter(p -> !s(p, "is_pay").equals("1") && s(p, "order_date").compareTo(today) <= 0).count();
            JsonObject o = page(r, l, p -> pick(p, "period_num", "period", "periods", "period_amount", "order_date", "is_pay", "pay_type", "pay_time"));
            for (Object[] kv : new Object[][]{{"name", s(ord, "name")}, {"amount", s(ord, "amount")}, {"periods", s(ord, "periods")}, {"remain", remain}, {"total", total}})
                put(o, (String) kv[0], kv[1]);
            return o;
        });
        on("GET /mallPersonal/notice", r -> {
            JsonObject u = me(r);
            List<JsonObject> l = newest(rows("notices", n -> s(n, "uid").equals(s(u, "uid"))));
            JsonObject p = page(r, l, n -> pick(n, "id", "title", "summary", "type", "main_oid", "create_time"));
            l.forEach(n -> put(n, "read", "1"));
            return p;
        });
        on("DELETE /mallPersonal/notice", r -> {
            JsonObject u = me(r);
            Set<String> ids = new HashSet<>(List.of(r.s("ids").split(",")));
            rows("notices", n -> s(n, "uid").equals(s(u, "uid")) && (r.s("ids").isEmpty() || ids.contains(s(n, "id")))).forEach(table("notices")::remove);
            r.msg = "删除成功";
            return o();
        });
    }

    static JsonObject myDevice(Req r) {
        JsonObject u = me(r), d = get("devices", "device_id", r.s("device_id"), "设备不存在");
        if (!hasStation(u, s(d, "sid"))) throw fail("设备不存在");
        return d;
    }

    static JsonObject serviceRow(JsonObject x) {
        JsonObject o = pick(x, "id", "type", "maintain_grade", "imgs[]", "create_time", "remark");
        JsonObject tech = row("users", "uid", s(x, "uid")), d = row("devices", "device_id", s(x, "device_id"));
        put(o, "nickname", s(tech, "nickname"));
        put(o, "server_name", s(tech, "nickname"));
        put(o, "device_name", s(d, "name"));
        return o;
    }
}
