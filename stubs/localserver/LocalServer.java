package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's servers (init, Modo API, GM SDK through GmRoutes, log, update, the
 * addresses CheckInitHttp probes, the game page, pack, videos and images): one small local HTTP
 * server on 127.0.0.1 that routes by path only and keeps what it is sent, for runs and tests.
 */
public class LocalServer {

    /** One route: answers a request with a String (JSON/text), byte[], Reply, or any object (sent as JSON). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A received request: query and form-body parameters merged into params. */
    public static class Req {
        public String method, path, query, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        /** The body as a JSON object (empty when it is not one). */
        public JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
    }

    /** An answer with its own status code and content type. */
    public static class Reply {
        public final int code;
        public final String type;
        public final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static LocalServer sInstance;
    /** Paths that answer 500 while listed (tests set it). */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private String url;

    /** Every request received, by path, in order. */
    public final Map<String, List<Req>> received = new ConcurrentHashMap<>();

    public static synchronized LocalServer start() {
        if (sInstance == null) {
            LocalServer s = new LocalServer();
            try {
                s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            s.url = "http://127.0.0.1:" + s.server.getAddress().getPort();
            s.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            s.server.createContext("/", s::serve);
            s.registerRoutes();
            GmRoutes.register(s);
            s.server.start();
            System.setProperty("app.server", s.url);
            sInstance = s;
        }
        return sInstance;
    }

    public String url() {
        return url;
    }

    /** Adds a route for a path and everything under it (the longest matching route wins). */
    public void route(String pathPrefix, Handler h) {
        routes.put(pathPrefix, h);
    }

    /** Requests received on a path (empty when none). */
    public List<Req> requests(String path) {
        List<Req> l = received.get(path);
        return l == null ? Collections.emptyList() : l;
    }

    /** The standard answer shape {status, msg, data}. */
    public static Map<String, Object> json(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    // ---------------------------------------------------------------- dispatch

    private Handler find(String path) {
        Handler best = null;
        int len = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String p = e.getKey();
            boolean hit = path.equals(p) || (p.length() > 1 && path.startsWith(p)
                    && (p.endsWith("/") || path.charAt(p.length()) == '/'));
            if (hit && p.length() > len) {
                best = e.getValue();
                len = p.length();
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.query = ex.getRequestURI().getRawQuery();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        parseForm(req.query, req.params);
        if (req.header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.body, req.params);
        }
        received.computeIfAbsent(req.path, k -> new CopyOnWriteArrayList<>()).add(req);

        Reply reply;
        try {
            if (failing.contains(req.path)) {
                reply = new Reply(500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
            } else {
                Handler h = find(req.path);
                reply = toReply(h == null ? fallback(req) : h.handle(req));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(req.method);
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(reply.body);
        }
    }

    private Reply toReply(Object o) {
        if (o instanceof Reply) return (Reply) o;
        if (o instanceof byte[]) return new Reply(200, "application/octet-stream", (byte[]) o);
        String s = o instanceof String ? (String) o : gson.toJson(o);
        String type = s.startsWith("{") || s.startsWith("[") ? "application/json; charset=utf-8"
                : s.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- routes

    /** A Modo account (registered or by device). */
    public static class User {
        public String openId, token, username, password, loginType, nickName = "";
        public String headImgUrl = "", cardName, cardNo;
        public int isNameAuth;
        public long timestamp;
        public boolean facebookBound;
    }

    /** Kept state: Modo users by login key ("account:name", "device:.."), tokens, roles, devices, orders, reports. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    /** Flat answer of the Modo config query (ModoConfigBean's fields); tests may change entries. */
    public final Map<String, Object> modoConfig = new ConcurrentHashMap<>();
    /** Products the Google init answer lists. */
    public final List<String> skus = new CopyOnWriteArrayList<>(java.util.Arrays.asList("gp_item_1", "gp_item_2", "gp_month_card"));
    /** Init answer settings: "html" or "zip", and androidBtnBack. */
    public static volatile String loadMode = "html";
    public static volatile boolean androidBtnBack = false;
    /** The APK the update server offers. */
    public static volatile int apkVersionCode = 1001001;
    public static volatile String apkVersionName = "1.1.1";

    private void registerRoutes() {
        modoConfig.put("privacyPolicyUrl", url + "/page/privacy");
        modoConfig.put("userAgreementUrl", url + "/page/agreement");
        modoConfig.put("customerUrl", url + "/customer/to/page");
        modoConfig.put("language", "ko");
        modoConfig.put("isNeedNameAuth", "0");
        modoConfig.put("isAllowPay", "1");
        modoConfig.put("isShowCustomer", "1");
        modoConfig.put("isShowUser", "1");
        modoConfig.put("isShowApp", "0");
        modoConfig.put("loginType", "[1,2,3]");
        modoConfig.put("tipsKey", "0");
        modoConfig.put("tips", new ArrayList<>());
        modoConfig.put("isForceUpdate", "0");
        modoConfig.put("apkUrl", url + "/apk/app.apk");
        modoConfig.put("versionNum", "1001001");
        modoConfig.put("versionInfo", "");

        // Init server: /pack/init/packageName/<pkg>[/lastTimeGameId/<id>][/userLanguage/<lang>]
        route("/pack/init", r -> {
            Map<String, String> seg = new HashMap<>();
            String[] parts = r.path.substring("/pack/init/".length() - 1).split("/");
            for (int i = 1; i + 1 < parts.length; i += 2) seg.put(parts[i], parts[i + 1]);
            String gameId = seg.containsKey("lastTimeGameId") ? seg.get("lastTimeGameId") : "1001";
            String lang = seg.containsKey("userLanguage") ? seg.get("userLanguage") : "ko";
            String param = "gameId=" + gameId + "&lang=" + lang;
            Map<String, Object> nativeConfig = new LinkedHashMap<>();
            nativeConfig.put("showFPS", false);
            nativeConfig.put("fpsLogTime", 30);
            nativeConfig.put("disableNativeRender", false);
            nativeConfig.put("clearCache", false);
            nativeConfig.put("loadingTimeout", 0);
            Map<String, Object> zip = new LinkedHashMap<>();
            zip.put("cdnList", Collections.singletonList(url));
            zip.put("packZipUrl", "/pack/game.json");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameId", gameId);
            data.put("agreementUrl", url + "/page/agreement?lang=" + lang);
            data.put("androidBtnBack", androidBtnBack);
            data.put("loadMode", loadMode);
            data.put("nativeConfig", nativeConfig);
            data.put("zipConfig", zip);
            data.put("param", param);
            Map<String, Object> m = json(1, "success", data);
            m.put("url", url + "/index.html?" + param);
            return m;
        });
        // Game pack (format of PreloadUtil): its JSON and a zip of the game files, built now
        route("/pack/game.json", r -> "{\"zip\":\"game.zip\",\"index\":\"index.html\"}");
        route("/pack/game.zip", r -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String f : GAME_FILES) {
                    zip.putNextEntry(new ZipEntry(f));
                    zip.write(gameFile("/" + f));
                    zip.closeEntry();
                }
            }
            return new Reply(200, "application/zip", bytes.toByteArray());
        });
        // Log server: script error reports
        route("/log/jsError", r -> {
            logs.add(fields(r));
            return json(1, "success", null);
        });
        // Update server: APK info for appId (package) and clid (version code)
        route("/android/apk/info", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("versionCode", apkVersionCode);
            d.put("versionName", apkVersionName);
            d.put("apkUrl", url + "/apk/app.apk");
            d.put("isUpdate", r.param("clid").isEmpty() || Integer.parseInt(r.param("clid")) < apkVersionCode);
            d.put("isForce", false);
            d.put("updateInfo", "");
            return json(1, "success", d);
        });

        // Modo API: accounts
        route("/user/register/username/limitByDevice", r -> {
            String name = r.param("username"), pwd = unbase64(r.param("password"));
            if (name.isEmpty() || pwd.isEmpty()) return json(0, "username and password required", null);
            User u = newUser("account", name);
            u.username = name;
            u.password = pwd;
            if (users.putIfAbsent("account:" + name, u) != null) return json(0, "account already exists", null);
            return json(1, "success", login(u, r));
        });
        route("/user/login/username/limitByDevice", r -> {
            User u = users.get("account:" + r.param("username"));
            if (u == null) return json(0, "account does not exist", null);
            if (!u.password.equals(unbase64(r.param("password")))) return json(0, "wrong password", null);
            return json(1, "success", login(u, r));
        });
        route("/user/register/anonymous", r -> r.param("deviceId").isEmpty() ? json(0, "deviceId required", null)
                : json(1, "success", login(users.computeIfAbsent("device:" + r.param("deviceId"), k -> newUser("anonymous", "")), r)));
        route("/user/token/verify", r -> tokenCheck(r.param("token")));
        route("/user/name/auth", r -> {
            User u = tokens.get(r.param("token"));
            if (u == null) return json(0, "token invalid", null);
            if (r.param("cardName").isEmpty() || r.param("cardNo").isEmpty()) return json(0, "name and card number required", null);
            u.cardName = r.param("cardName");
            u.cardNo = r.param("cardNo");
            u.isNameAuth = 1;
            return json(1, "success", null);
        });
        route("/user/facebook/is/bind", r -> {
            User u = tokens.get(str(r.json(), "token"));
            return u != null && u.facebookBound ? json(1, "bound", "FACEBOOK") : json(0, "not bound", null);
        });
        route("/user/bind/query", r -> {
            User u = tokens.get(r.header("token"));
            if (u == null) return json(0, "token invalid", null);
            return json(1, "success", u.facebookBound ? Collections.singletonList("FACEBOOK") : new ArrayList<>());
        });

        // Modo API: config, devices, roles
        route("/game/config/query", r -> modoConfig);
        route("/device/active", r -> {
            devices.add(fields(r));
            return json(1, "success", null);
        });
        route("/role/add", r -> {
            Map<String, String> d = fields(r);
            User u = tokens.get(d.containsKey("token") ? d.get("token") : "");
            d.put("openId", u == null ? "" : u.openId);
            roles.add(d);
            return u == null ? json(0, "token invalid", null) : json(1, "success", null);
        });

        // Modo API: Google Play and orders
        // No store key is known here: the item list comes with an empty key, and no purchase verifies.
        route("/game/config/rsa/obtain", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("itemList", skus);
            d.put("publicKey", "");
            return json(1, "success", d);
        });
        route("/pay/google", r -> {
            Map<String, String> d = fields(r);
            if (tokens.get(d.containsKey("token") ? d.get("token") : "") == null) return json(0, "token invalid", null);
            String uuid = d.containsKey("ucOrderId") ? d.get("ucOrderId") : "MO" + System.currentTimeMillis() + orders.size();
            d.put("orderUuid", uuid);
            d.put("state", "init");
            orders.put(uuid, d);
            return json(1, "success", d);
        });
        Handler refused = r -> json(1, "purchase verification failed", null);
        route("/order/success/google", refused);
        route("/order/success/google/v2", refused);
    }

    // ---------------------------------------------------------------- Modo helpers

    private User newUser(String loginType, String nickName) {
        User u = new User();
        u.loginType = loginType;
        u.nickName = nickName;
        return u;
    }

    /** Hands out a new token (the old one stops verifying) and answers the user's info. */
    private Map<String, Object> login(User u, Req r) {
        synchronized (u) {
            if (u.openId == null) u.openId = "op" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            if (u.token != null) tokens.remove(u.token);
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.timestamp = System.currentTimeMillis();
            tokens.put(u.token, u);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("openId", u.openId);
        m.put("token", u.token);
        m.put("username", u.username);
        m.put("nickName", u.nickName);
        m.put("headImgUrl", u.headImgUrl);
        m.put("isNameAuth", u.isNameAuth);
        m.put("loginType", u.loginType);
        m.put("timestamp", String.valueOf(u.timestamp));
        m.put("appId", r.param("appId"));
        m.put("signature", sha256(r.param("appId") + u.openId + u.timestamp));
        return m;
    }

    /** TokenCheckModel: status 0 valid, 10 invalid. */
    private Object tokenCheck(String token) {
        User u = tokens.get(token);
        return u != null ? json(0, "success", u.openId) : json(10, "login expired, please sign in again", null);
    }

    /** Request fields: the query/form parameters, the token header, and the JSON body's plain values. */
    private static Map<String, String> fields(Req r) {
        Map<String, String> m = new ConcurrentHashMap<>(r.params);
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.json().entrySet()) {
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        }
        if (!r.header("token").isEmpty()) m.put("token", r.header("token"));
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static String unbase64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Unrouted paths: the addresses CheckInitHttp probes, then the game's files (page, videos, images), else 404. */
    private Object fallback(Req req) throws IOException {
        if ("/".equals(req.path) || "/index-egret-google.html".equals(req.path)) return "ok";
        byte[] f = gameFile(req.path);
        if (f == null) return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        String type = req.path.endsWith(".html") ? "text/html; charset=utf-8" : req.path.endsWith(".png") ? "image/png"
                : req.path.endsWith(".mp4") ? "video/mp4" : req.path.endsWith(".js") ? "application/javascript" : "application/octet-stream";
        return new Reply(200, type, f);
    }

    /** The game's files shipped in localserver/game/ (also the content of the pack zip). */
    public static final String[] GAME_FILES = {"index.html", "js/main.js", "resource/share.png", "resource/video/intro.mp4"};

    private static byte[] gameFile(String path) throws IOException {
        if (path.contains("..")) return null;
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver/game" + path)) {
            return in == null ? null : readAll(in);
        }
    }
}
