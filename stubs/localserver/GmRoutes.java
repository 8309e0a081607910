package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the GM SDK's server (the paths GmHttpManager and GameHttpManager post to): accounts
 * (guest by device, registered with a password), the tokens it issued, orders,
 * bookings, roles and event logs. Answers {"code":0,"msg":"ok","data":{...}}; code 1 is a refusal.
 */
public class GmRoutes {

    /** A GM account. */
    public static class Account {
        public String uid, username, passwordHash, nickname = "", type;
        public String coins = "0", promoteCoins = "0";
    }

    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Login keys ("device:..", "user:..") to uid. */
    public static final Map<String, String> logins = new ConcurrentHashMap<>();
    /** Issued tokens to uid. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    public static final Map<String, String> lastType = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> bookings = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> spots = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> resets = new CopyOnWriteArrayList<>();
    /** Init settings; tests may change them. */
    public static volatile boolean onlyFastLogin = false;
    public static final List<String> loginTypes = new CopyOnWriteArrayList<>(
            Arrays.asList("login", "fastlogin", "google", "facebook", "line", "twitter"));
    /** Products: sku to price. */
    public static final Map<String, String> products = new LinkedHashMap<>();

    /** FAQ entries: title, answer. */
    public static final List<String[]> FAQ = new CopyOnWriteArrayList<>(Arrays.asList(
            new String[]{"I lost my guest account", "Bind an account in the login screen to keep your progress on every device."},
            new String[]{"A purchase did not arrive", "Restart the game; items are delivered once the store confirms the payment."}));

    static {
        products.put("gm_item_60", "0.99");
        products.put("gm_item_300", "4.99");
    }

    public static void register(LocalServer s) {
        String url = s.url();
        s.route("/gm/sdk/init", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("only_fast_login", onlyFastLogin ? 1 : 0);
            d.put("game_image_url", "");
            d.put("forum_url", url + "/gm/forum");
            d.put("login_types", loginTypes);
            return ok(d);
        });
        s.route("/gm/login/fast", r -> {
            if (r.param("device_id").isEmpty()) return fail("device id required");
            return login(account("device:" + r.param("device_id"), "fastlogin", "Guest"), r, "fastlogin");
        });
        s.route("/gm/login/token", r -> {
            Account a = user(r.param("login_token"));
            return a == null ? fail("login expired, please sign in again") : login(a, r, a.username != null ? "login" : a.type);
        });
        s.route("/gm/login/account", r -> {
            String uid = logins.get("user:" + r.param("username"));
            if (uid == null) return fail("account does not exist");
            Account a = accounts.get(uid);
            if (!a.passwordHash.equals(hash(uid, r.param("password")))) return fail("wrong password");
            return login(a, r, "login");
        });
        s.route("/gm/account/register", r -> {
            String check = checkAccount(r);
            if (check != null) return fail(check);
            Account a = account("user:" + r.param("username"), "login", r.param("username"));
            a.username = r.param("username");
            a.passwordHash = hash(a.uid, r.param("password"));
            return login(a, r, "login");
        });
        s.route("/gm/account/bind", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            if (a.username != null) return fail("this account is already bound");
            String check = checkAccount(r);
            if (check != null) return fail(check);
            if (logins.putIfAbsent("user:" + r.param("username"), a.uid) != null) return fail("account already exists");
            a.username = r.param("username");
            a.passwordHash = hash(a.uid, r.param("password"));
            a.nickname = a.username;
            return ok(userData(a, r.param("token")));
        });
        s.route("/gm/account/reset_pwd", r -> {
            if (!logins.containsKey("user:" + r.param("username"))) return fail("account does not exist");
            resets.add(new LinkedHashMap<>(r.params));
            return ok(null);
        });
        s.route("/gm/account/bind_info", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bound", a.username != null || !"fastlogin".equals(a.type));
            d.put("username", a.username);
            return ok(d);
        });
        s.route("/gm/login/last_type", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("last_login_type", lastType.get(r.param("device_id")));
            return ok(d);
        });
        s.route("/gm/game/url", r -> {
            if (user(r.param("token")) == null) return fail("please sign in first");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("down_url", url + "/index.html");
            return ok(d);
        });
        s.route("/gm/pay/balance", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("coins", a.coins);
            d.put("promote_coins", a.promoteCoins);
            return ok(d);
        });
        s.route("/gm/pay/products", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : products.entrySet()) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("employID", e.getKey());
                p.put("price", e.getValue());
                list.add(p);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("purchaselist", list);
            return ok(d);
        });
        s.route("/gm/order/create", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            if (r.param("product_id").isEmpty() || r.param("price").isEmpty()) return fail("product and price required");
            String id = "GM" + System.currentTimeMillis() + orders.size();
            Map<String, String> o = new ConcurrentHashMap<>(r.params);
            o.put("order_id", id);
            o.put("uid", a.uid);
            o.put("state", "created");
            orders.put(id, o);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pay_url", url + "/gm/pay/page?order_id=" + id);
            info.put("productId", r.param("product_id"));
            info.put("developerPayload", id);
            info.put("notify_url", r.param("notify_url"));
            info.put("order_id", id);
            info.put("amount", r.param("price"));
            info.put("currency", "USD");
            info.put("AuthCode", UUID.randomUUID().toString().replace("-", ""));
            info.put("FacReturnURL", url + "/gm/pay/page?order_id=" + id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("order_id", id);
            d.put("channel_order_info", info);
            return ok(d);
        });
        s.route("/gm/order/book", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            String purchase = r.param("purchase_token");
            if (purchase.isEmpty() || r.param("product_id").isEmpty()) return fail("purchase required");
            Map<String, String> o = r.param("order_id").isEmpty() ? null : orders.get(r.param("order_id"));
            if (!r.param("order_id").isEmpty() && (o == null || !a.uid.equals(o.get("uid")))) return fail("order not found");
            Map<String, String> b = new ConcurrentHashMap<>(r.params);
            b.put("uid", a.uid);
            if (bookings.putIfAbsent(purchase, b) != null) return fail("purchase already booked");
            if (o != null) o.put("state", "paid");
            return ok(null);
        });
        s.route("/gm/faq", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] q : FAQ) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("title", q[0]);
                m.put("content", q[1]);
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return ok(d);
        });
        s.route("/gm/pay/page", r -> LocalServer.page("Pay", "order " + r.param("order_id")));
        s.route("/gm/forum", r -> LocalServer.page("Forum", r.query == null ? "" : r.query));
        s.route("/gm/role/spot", r -> {
            Account a = user(r.param("token"));
            if (a == null) return fail("please sign in first");
            Map<String, String> d = new LinkedHashMap<>(r.params);
            d.put("uid", a.uid);
            spots.add(d);
            return ok(null);
        });
        LocalServer.Handler logEvent = r -> {
            events.add(new LinkedHashMap<>(r.params));
            return ok(null);
        };
        s.route("/gm/log/click", logEvent);
        s.route("/gm/log/event", logEvent);
    }

    private static String checkAccount(LocalServer.Req r) {
        if (!r.param("username").matches("[A-Za-z0-9_@.]{4,40}")) return "account must be 4-40 letters or digits";
        if (r.param("password").length() < 6) return "password must be at least 6 characters";
        if (logins.containsKey("user:" + r.param("username"))) return "account already exists";
        return null;
    }

    /** The account behind a login key, made on first use. */
    private static Account account(String key, String type, String nickname) {
        String uid = logins.computeIfAbsent(key, k -> {
            Account a = new Account();
            a.uid = String.valueOf(10000000 + accounts.size());
            a.type = type;
            a.nickname = "login".equals(type) ? nickname : nickname + " " + a.uid;
            accounts.put(a.uid, a);
            return a.uid;
        });
        return accounts.get(uid);
    }

    private static Account user(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    /** Issues a new token for the account and records the device's last login type. */
    private static Map<String, Object> login(Account a, LocalServer.Req r, String type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.uid);
        lastType.put(r.param("device_id"), type);
        return ok(userData(a, token));
    }

    private static Map<String, Object> userData(Account a, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("nickname", a.nickname);
        d.put("username", a.username);
        d.put("token", token);
        return d;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    private static String hash(String uid, String password) {
        return LocalServer.sha256(uid + ":" + password);
    }
}
