/*
 * Stand-in for the app's server: a small HTTPS server on 127.0.0.1:443 that answers the app's
 * /locating/ API in the app's DES envelope. Guests, tokens, orders, invites and lottery draws
 * live in memory and are computed from the requests. Payment is never completed here, so an
 * order leaves the membership as it was. The keystore comes from stubs/server/certs.sh.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start: {@code java -cp <classes>:<fastjson.jar> server.AppServer [keystore [password]]}.
 * The keystore defaults to -Dserver.keystore or target/server.p12, the password to
 * -Dserver.keystore.password or "changeit".
 */
public class AppServer {
    /** The envelope key (ConstantProvider.getValue()). */
    static final String KEY = "Z1drRB6A";
    /** Draws a user has each day; the first one of the day is free, the others need an ad. */
    static final int DRAWS_PER_DAY = 3;
    /** The wheel's slots; RunTurnPlateReward answers a slot index. "再" marks the no-prize slot. */
    static final String[] WHEEL = {"10积分", "再接再厉", "30积分", "手机支架", "再接再厉", "蓝牙耳机"};

    /** A guest: id (also its invite code), membership end in seconds, today's draws. */
    static class User {
        String id;
        String device;
        String token;
        long etm;
        LocalDate drawDay = LocalDate.now();
        int drawsUsed;
        String invitedBy;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final LinkedList<String> drawRecords = new LinkedList<>();
    private final Set<String> usedAdCodes = new HashSet<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null);
        System.out.println("AppServer listening on https://127.0.0.1:443");
    }

    public static void start(String keystore, String password) throws Exception {
        if (keystore == null) keystore = System.getProperty("server.keystore", "target/server.p12");
        if (password == null) password = System.getProperty("server.keystore.password", "changeit");
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        AppServer server = new AppServer();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/locating/", server::handle);
        https.start();
    }

    /**
     * Each request is handled under this object's lock, so the maps, lists and sets above are
     * changed by one request at a time. The request body is JSON whose "data" is the Base64 DES
     * envelope; the envelope holds "data" and "query", each itself a JSON string. Whatever the
     * path, the answer goes back through the same envelope, except for an unknown path.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The "/locating/" prefix is cut off and the rest lowercased, so "User/Login" and
        // "user/login" reach the same case below.
        String path = exchange.getRequestURI().getPath().substring("/locating/".length()).toLowerCase();
        Map<String, Object> answer;
        JSONObject body;
        JSONObject query;
        try {
            JSONObject envelope = JSON.parseObject(decrypt(JSON.parseObject(readAll(exchange.getRequestBody())).getString("data"), KEY));
            String data = envelope.getString("data");
            // An empty or missing inner "data" becomes an empty object, so endpoints that send no
            // body still get past the null check below.
            body = data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
            query = JSON.parseObject(envelope.getString("query"));
        } catch (Exception e) {
            // Any failure (outer body not JSON, bad Base64, wrong key or padding, inner text not
            // JSON) leaves both null and ends as error 2.
            body = query = null;
        }
        if (body == null || query == null) {
            answer = refuse(2, "请求数据无效");
        } else {
            // The token is looked up for every path but only used by the eight paths of the group
            // below; the others answer without login.
            User user = tokenUser(exchange.getRequestHeaders().getFirst("Authorization"));
            switch (path) {
                case "user/login": answer = login(body, query); break;
                case "config/configinfo": answer = ok(config()); break;
                case "config/getannouncementlist": answer = ok(notices()); break;
                case "user/getturnplaterewardrecord": answer = ok(drawRecords()); break;
                case "config/appmenus": case "config/adbanners": case "user/info": case "user/getpayment":
                case "user/createorder": case "user/useinvite": case "user/destroy": case "user/runturnplatereward":
                    // A header that is missing, names an unknown token, or names a token replaced
                    // by a later login all give error 4.
                    answer = user == null ? refuse(4, "登录已失效，请重新打开应用") : authorized(path, user, body);
                    break;
                default:
                    // An unknown path gets a bare 404: length -1 sends no body, so no envelope is
                    // written.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] out;
        try {
            // The whole answer map (error, message, data) is serialized, encrypted with the same
            // key as the request and wrapped as {"data": base64}.
            Map<String, Object> wrapped = new HashMap<>();
            wrapped.put("data", encrypt(JSON.toJSONString(answer), KEY));
            out = JSON.toJSONString(wrapped).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // An encryption failure becomes an IOException before any header is sent, so the
            // client gets no 200.
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> authorized(String path, User user, JSONObject body) throws IOException {
        switch (path) {
            case "config/appmenus": return ok(menus());
            case "config/adbanners": return ok(banners());
            case "user/info": return ok(userInfo(user));
            case "user/getpayment": return ok(payment());
            case "user/createorder": return createOrder(user, body);
            case "user/useinvite": return useInvite(user, body.getString("id"));
            case "user/destroy": return destroy(user);
            // Only "user/runturnplatereward" can reach this default, because handle passes just
            // the eight paths it lists.
            default: return draw(user, body.getString("adid"), body.getString("code"));
        }
    }

    /** Type 4 is the guest login: the device's (imei's) guest, or a new one, gets a new token. */
    private Map<String, Object> login(JSONObject body, JSONObject query) {
        // Only the guest login (type 4) is served; every other type is refused with error 2.
        if (body.getIntValue("type") != 4) {
            return refuse(2, "不支持的登录方式");
        }
        String device = query.getString("imei");
        // An empty imei counts as no device, so each such login makes a new guest that later
        // logins can't find by device.
        if (device != null && device.isEmpty()) device = null;
        User user = device == null ? null : usersByDevice.get(device);
        if (user == null) {
            user = new User();
            // Ids are six digits, 100000 to 999999, drawn again until one is free.
            do {
                user.id = String.valueOf(100000 + random.nextInt(900000));
            } while (usersById.containsKey(user.id));
            user.device = device;
            usersById.put(user.id, user);
            if (device != null) usersByDevice.put(device, user);
        } else {
            // The old token is dropped before a new one is issued, so only the newest login's
            // token authorizes requests.
            usersByToken.remove(user.token);
        }
        // 16 random bytes give a 32-character lowercase hex token.
        user.token = hex(16);
        usersByToken.put(user.token, user);
        Map<String, Object> token = new HashMap<>();
        token.put("accessToken", user.token);
        token.put("tokenType", "Bearer");
        // am 1 shows only the logo on the splash; 2 shows the splash ads.
        token.put("am", 2);
        return ok(token);
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new HashMap<>();
        info.put("id", user.id);
        info.put("etm", user.etm);
        // Read through drawsUsedToday so a new day resets first; for example one draw used today
        // gives 3 - 1 = 2.
        info.put("turnPlateCount", DRAWS_PER_DAY - drawsUsedToday(user));
        return info;
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new HashMap<>();
        config.put("mssptype", "1,2,3");
        // This machine's address, so the app's DNS resolver adds no fixed fallback IPs.
        config.put("ips", "127.0.0.1");
        config.put("isWakeUpThe", 10);
        config.put("wechatId", "wx00000000000000a1");
        config.put("rechargeTopText", "开通会员，畅享全部功能");
        config.put("turnPlateItems", WHEEL);
        config.put("turnPlateMax", DRAWS_PER_DAY);
        return config;
    }

    private List<Map<String, Object>> menus() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("id", 1, "title", "使用帮助", "url", "https://api.service.example/jump?jkey=help"));
        list.add(item("id", 2, "title", "用户协议", "url", "https://api.service.example/jump?jkey=msla"));
        return list;
    }

    private List<Map<String, Object>> notices() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("id", 1, "title", "欢迎使用", "content", "添加应用后即可在虚拟空间中运行。"));
        list.add(item("id", 2, "title", "抽奖上线", "content", "每天首次抽奖免费，观看广告可再抽。"));
        return list;
    }

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("id", 1, "image", "", "url", "https://api.service.example/jump?jkey=rechargehelp"));
        return list;
    }

    /** Pay ways (Alipay opens its auth with the body, WeChat an HTML pay page) and the items. */
    private Map<String, Object> payment() {
        Map<String, Object> payment = new HashMap<>();
        List<Map<String, Object>> pays = new ArrayList<>();
        // createOrder matches the body's payid against paymentChannelId (11 or 12), and
        // openPayType picks the form of the pay body it answers.
        pays.add(item("paymentId", 1, "paymentCode", "alipay", "paymentChannelId", 11, "openPayType", 3));
        pays.add(item("paymentId", 2, "paymentCode", "wxpay", "paymentChannelId", 12, "openPayType", 2));
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("id", 1, "nm", "月度会员", "rk", "30天", "symb", "¥", "cost", "18.00", "drk", "30.00"));
        list.add(item("id", 2, "nm", "季度会员", "rk", "90天", "symb", "¥", "cost", "45.00", "drk", "90.00"));
        list.add(item("id", 3, "nm", "年度会员", "rk", "365天", "symb", "¥", "cost", "128.00", "drk", ""));
        payment.put("pays", pays);
        payment.put("list", list);
        return payment;
    }

    /** Records an unpaid order and answers the body its pay way opens. */
    private Map<String, Object> createOrder(User user, JSONObject body) {
        // payment() is rebuilt on each call; an id or payid that matches no entry leaves recharge
        // or pay null and the order is refused.
        Map<String, Object> recharge = find(payment().get("list"), "id", body.getIntValue("id"));
        Map<String, Object> pay = find(payment().get("pays"), "paymentChannelId", body.getIntValue("payid"));
        if (recharge == null || pay == null) {
            return refuse(2, "商品或支付方式不存在");
        }
        // The sequence counts all users' orders, so a user "123456" ordering when 2 orders exist
        // gets "1234560003".
        String orderNo = String.format("%s%04d", user.id, orders.size() + 1);
        orders.add(item("orderNo", orderNo, "userId", user.id, "id", recharge.get("id"),
                "payid", pay.get("paymentChannelId"), "cost", recharge.get("cost")));
        // openPayType 2 (wxpay) gets a small HTML page; any other type (alipay, 3) gets a
        // form-style key=value string.
        String payBody = (Integer) pay.get("openPayType") == 2
                ? "<html><body><h3>" + recharge.get("nm") + "</h3><p>订单号 " + orderNo + "</p><p>金额 "
                        + recharge.get("symb") + recharge.get("cost") + "</p></body></html>"
                : "out_trade_no=" + orderNo + "&subject=" + recharge.get("nm") + "&total_amount=" + recharge.get("cost");
        return ok(item("body", payBody));
    }

    /** The code is another user's id; a user binds one inviter once. */
    private Map<String, Object> useInvite(User user, String code) {
        // The code is trimmed in every check; the checks run in this order, so an own id is
        // refused before existence is tested and a second invite after the first is refused last.
        if (code == null || code.trim().isEmpty()) return refuse(2, "请输入邀请码");
        if (code.trim().equals(user.id)) return refuse(2, "不能使用自己的邀请码");
        if (!usersById.containsKey(code.trim())) return refuse(2, "邀请码不存在");
        if (user.invitedBy != null) return refuse(2, "已经使用过邀请码");
        user.invitedBy = code.trim();
        return ok(item("id", user.invitedBy));
    }

    private Map<String, Object> destroy(User user) {
        // Orders and other users' invitedBy that name this id stay; since usersById no longer
        // holds it, a later login may issue the same id again.
        usersById.remove(user.id);
        usersByToken.remove(user.token);
        if (user.device != null) usersByDevice.remove(user.device);
        return ok(item("id", user.id));
    }

    /**
     * The day's first draw is free (empty code); later ones need the ad code the app encrypts
     * with the user id prefix: "requestTime,elapsed,adid", used once.
     */
    private Map<String, Object> draw(User user, String adid, String code) {
        // The count is read through drawsUsedToday so a new day starts at 0 before the limit of 3
        // is tested.
        int used = drawsUsedToday(user);
        if (used >= DRAWS_PER_DAY) return refuse(2, "今日抽奖次数已用完，请明日再试");
        // A draw without an ad code is accepted only while no draw has been used today.
        if (code == null || code.isEmpty()) {
            if (used > 0) return refuse(2, "请先观看广告再抽奖");
        } else {
            String[] parts;
            try {
                // The code is decrypted with the user's 8-character id prefix as the DES key, not
                // with KEY; a code that fails to decrypt gives no parts and is refused.
                parts = decrypt(code, idPrefix(user.id)).split(",");
            } catch (Exception e) {
                parts = new String[0];
            }
            // Only the third part is compared with adid. Thanks to short-circuiting, a code enters
            // usedAdCodes only after it has passed the other checks, so the second use of a valid
            // code fails at add.
            if (parts.length != 3 || !parts[2].equals(adid) || !usedAdCodes.add(code)) {
                return refuse(2, "广告验证失败，请重新观看广告");
            }
        }
        // Each of the six slots is equally likely, and the draw is counted whether or not it wins.
        int slot = random.nextInt(WHEEL.length);
        user.drawsUsed = used + 1;
        // The no-prize slots (text containing "再") leave no record; winners are added newest
        // first.
        if (!WHEEL[slot].contains("再")) {
            drawRecords.addFirst("ID" + user.id + "用户获得" + WHEEL[slot]);
            if (drawRecords.size() > 20) drawRecords.removeLast();
        }
        // The app gets only the slot index, which it matches against the turnPlateItems sent by
        // config.
        return ok(item("order_num", slot));
    }

    private Map<String, Object> drawRecords() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String message : drawRecords) {
            list.add(item("message", message));
        }
        return item("list", list);
    }

    private int drawsUsedToday(User user) {
        // The day is the server's local date in the JVM default time zone; on a new date the count
        // restarts at 0.
        if (!LocalDate.now().equals(user.drawDay)) {
            user.drawDay = LocalDate.now();
            user.drawsUsed = 0;
        }
        return user.drawsUsed;
    }

    /** The app's key for ad codes: an id of up to 8 characters zero-padded, else its first 8. */
    static String idPrefix(String id) {
        // For example id "123456" gives key "00123456"; parseLong needs digits, which every id
        // from login has.
        return id.length() <= 8 ? String.format("%08d", Long.parseLong(id)) : id.substring(0, 8);
    }

    private User tokenUser(String header) {
        if (header == null) return null;
        // The token is taken after the first space (with no space, indexOf's -1 makes it the whole
        // header); the exact "Bearer " comparison then rejects other schemes and extra spaces.
        User user = usersByToken.get(header.substring(header.indexOf(' ') + 1));
        return user != null && header.equals("Bearer " + user.token) ? user : null;
    }

    private static Map<String, Object> ok(Object payload) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("error", 0);
        answer.put("message", "");
        // The payload is nested as a JSON string, so the client parses the answer's data a second
        // time.
        answer.put("data", JSON.toJSONString(payload));
        return answer;
    }

    private static Map<String, Object> refuse(int error, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("error", error);
        answer.put("message", message);
        answer.put("data", "");
        return answer;
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, Object> item(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(Object list, String key, Object value) {
        // The match uses equals, so an Integer from the body matches the Integer values in these
        // lists, while the same number as a string would not.
        for (Map<String, Object> entry : (List<Map<String, Object>>) list) {
            if (value.equals(entry.get(key))) return entry;
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // Each byte, negative ones included, becomes two hex digits.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until the stream ends; the bytes are then decoded as UTF-8 in one piece, so a
        // character split across reads is not broken.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** DES/ECB/PKCS5Padding with the key's UTF-8 bytes, Base64 without line breaks. */
    static String encrypt(String plain, String key) throws Exception {
        // KEY and every idPrefix are 8 ASCII characters, so the UTF-8 bytes are exactly the 8
        // bytes of a DES key.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        // The basic Base64 decoder throws on line breaks or other characters outside its alphabet;
        // handle and draw catch this and refuse the request.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
