/*
 * Stands in for the game's servers that the SDK talks to (UrlSet): the order host
 * (order.sdk-host.example: notices, update, bulletins, coupons, messages, consumption records), the coin host
 * (coin.sdk-host.example: balance, top-ups, phone binding, pay password), the gift host (mapi.sdk-host.example)
 * and the name-certification host (gateway.auth-host.example/nameauth). A plain in-process HTTP server on
 * 127.0.0.1 at a free port; the SDK reaches it through the JVM's http.proxyHost/http.proxyPort, so requests
 * arrive with absolute URIs and are dispatched on host + path. Answers come from /gameserver.json (class path)
 * plus the state built from the requests of this run. The wire protocol is the team contract's.
 *
 * Data-file keys (all top-level, each replaceable for one run with set(key, json)):
 *   notice, quitNotice   lists of notices (DetailDataModel shape) for getNotice / getQuitNotice; empty or null -> 2040
 *   upgrade              the upgrade/appinfo answer {"upgrade":"0"|"1","updateType":"normal"|"must",...}
 *   bulletins            sdkIndex bulletins (user centre); payBulletins: the floating bulletin after a payment
 *   coupons              the user's coupons, each with "type" "1" or "2" (couponQueryOutSide filters on it)
 *   firstLoginCoupons    granted once per user on the first grantCouponFirstLogin call ([] afterwards)
 *   payCoupons           returned by every grantCouponRechargeQuery call
 *   giftApp, gifts       the gift list's app and gifts ({"id":int,"left":int,"starttime","endtime",...})
 *   messages, orders, topups   message list, consumption records, top-up records
 *   mobileCoin           the balance getUserCoin reports (every user)
 *   certConfig           {"name_auth_enable":"0"|"1","name_auth_pay_enable":"0"|"1"}
 *   register             [{"name","id"}] the people name/auth accepts
 * newMessage compares the timeStamp sent with coupons' startTime, messages' time and gifts' starttime.
 */
package com.le.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {
    private static final String ORDER = "order.sdk-host.example";
    private static final String COIN = "coin.sdk-host.example";
    private static final String GIFT = "mapi.sdk-host.example";
    private static final String AUTH = "gateway.auth-host.example/nameauth";
    /** Gift codes travel as Base64 of DES/ECB/PKCS5Padding with this key; the SDK's DES.decryptDES undoes it. */
    private static final byte[] GIFT_KEY = "legamesd".getBytes(StandardCharsets.US_ASCII);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Random random = new Random();
    /** account -> (gift id -> {"code","receivedate"}), in claim order. */
    private final Map<String, Map<Integer, JsonObject>> claims = new HashMap<>();
    /** token -> the register entry it was certified with. */
    private final Map<String, JsonObject> certified = new HashMap<>();
    private final Map<String, Integer> failedTries = new HashMap<>();
    private final Set<String> couponsGranted = new HashSet<>();
    private final Set<String> hiddenNotices = new HashSet<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> telephones = new HashMap<>();
    private final Set<String> passwordSet = new HashSet<>();

    private GameServer() throws IOException {
        try (Reader in = new InputStreamReader(GameServer.class.getResourceAsStream("/gameserver.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh state from /gameserver.json and points the JVM's HTTP proxy at it. */
    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.http.start();
            System.setProperty("http.proxyHost", server.http.getAddress().getHostString());
            System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The code last "sent by SMS" to this phone by getVerificationCode, or null. */
    public synchronized String lastVerificationCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Replaces one top-level data value, given as JSON text, for this run. */
    public synchronized void set(String key, String json) {
        data.add(key, JsonParser.parseString(json));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            JsonObject answer;
            try {
                synchronized (this) {
                    answer = answer(uri.getHost() + uri.getPath(), params,
                            exchange.getRequestHeaders().getFirst("account"));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = envelope(500, "FAIL", String.valueOf(e), null);
            }
            int code = answer.get("code").getAsInt();
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code == 404 || code == 500 ? code : 200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String url, Map<String, String> p, String account) {
        String user = p.get("letvUserId");
        switch (url) {
            case ORDER + "/message/messageService/getNotice":
                return notices("notice", p.get("uuid"));
            case ORDER + "/message/messageService/getQuitNotice":
                return notices("quitNotice", null);
            case ORDER + "/message/messageService/updateNotice":
                // isTop "1" = the user ticked "don't show again" for this notice on this device.
                String hidden = p.get("userId") + "/" + p.get("id");
                if ("1".equals(p.get("isTop"))) {
                    hiddenNotices.add(hidden);
                } else {
                    hiddenNotices.remove(hidden);
                }
                return ok(null);
            case ORDER + "/message/messageService/upgrade/appinfo":
                return ok(data.get("upgrade"));
            case ORDER + "/message/messageService/newMessage":
                return newMessage(p.get("timeStamp"));
            case ORDER + "/message/messageService/getUserMessage":
                return ok(dataList(list("messages")));
            case ORDER + "/message/messageService/sdkIndex":
                return ok(dataList(list("bulletins")));
            case ORDER + "/message/messageService/pay":
                return ok(dataList(list("payBulletins")));
            case ORDER + "/order/couponService/grantCouponFirstLoginNoHeader":
                return ok(couponList(couponsGranted.add(user) ? list("firstLoginCoupons") : new JsonArray()));
            case ORDER + "/order/couponService/grantCouponRechargeQueryNoHeader":
                return ok(couponList(list("payCoupons")));
            case ORDER + "/order/couponService/couponQueryOutSideNoHeader":
                JsonArray ofType = new JsonArray();
                for (JsonElement coupon : list("coupons")) {
                    if (str(coupon, "type").equals(p.get("type"))) {
                        ofType.add(coupon);
                    }
                }
                return ok(couponList(ofType));
            case ORDER + "/app/orderService/userOrderQuery":
                return ok(dataList(list("orders")));
            case COIN + "/vc/service/getuserbuys":
                return ok(dataList(list("topups")));
            case COIN + "/vc/service/getUserCoin":
                return userCoin(user);
            case COIN + "/vc/service/user/getVerificationCode":
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail(3002, "手机号格式不正确");
                }
                sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case COIN + "/vc/service/user/bindPhone":
                String sent = sentCodes.get(p.get("phone"));
                if (sent == null || !sent.equals(p.get("code"))) {
                    return fail(3001, "验证码错误");
                }
                telephones.put(user, p.get("phone"));
                return ok(null);
            case COIN + "/vc/service/user/setPass":
                if (!p.getOrDefault("password", "").matches("\\d{6}")) {
                    return fail(3003, "支付密码须为6位数字");
                }
                passwordSet.add(user);
                return ok(null);
            case GIFT + "/mapi/gift/list":
                return giftList(account);
            case GIFT + "/mapi/gift/detail":
                JsonObject gift = gift(p.get("id"));
                return gift == null ? fail(4001, "礼包不存在") : ok(giftDetail(gift, account, listStatus(gift, account)));
            case GIFT + "/mapi/gift/snapup":
                return snapUp(gift(p.get("id")), account);
            case AUTH + "/name/status":
                JsonObject person = certified.get(p.get("token"));
                return ok(certResult(person != null, person != null && adult(str(person, "id"))));
            case AUTH + "/name/auth":
                return nameAuth(p.get("token"), p.getOrDefault("name", ""), p.getOrDefault("id", ""));
            default:
                if (url.startsWith(GIFT + "/mapi/gift/") && url.endsWith("/mygift")) {
                    return myGifts(account);
                }
                if (url.startsWith(AUTH + "/config/")) {
                    return ok(data.get("certConfig"));
                }
                return envelope(404, "FAIL", "unknown", null);
        }
    }

    private JsonObject notices(String key, String uuid) {
        JsonArray shown = new JsonArray();
        for (JsonElement notice : list(key)) {
            if (!hiddenNotices.contains(uuid + "/" + str(notice, "id"))) {
                shown.add(notice);
            }
        }
        return shown.size() == 0 ? envelope(2040, "SUCC", "暂无公告", dataList(shown)) : ok(dataList(shown));
    }

    private JsonObject newMessage(String timeStamp) {
        long since = timeStamp == null || timeStamp.isEmpty() ? Long.MIN_VALUE : Long.parseLong(timeStamp);
        JsonObject news = new JsonObject();
        news.addProperty("coupon", newerThan(since, "coupons", "startTime"));
        news.addProperty("message", newerThan(since, "messages", "time"));
        news.addProperty("gift", newerThan(since, "gifts", "starttime"));
        news.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
        return ok(news);
    }

    private int newerThan(long since, String key, String timeField) {
        for (JsonElement item : list(key)) {
            if (millis(str(item, timeField)) > since) {
                return 1;
            }
        }
        return 0;
    }

    private JsonObject userCoin(String user) {
        JsonObject info = new JsonObject();
        info.add("mobileCoin", data.get("mobileCoin"));
        info.addProperty("telephone", telephones.getOrDefault(user, ""));
        info.addProperty("isSetPass", passwordSet.contains(user) ? 1 : 0);
        return ok(info);
    }

    private JsonObject giftList(String account) {
        JsonArray items = new JsonArray();
        for (JsonElement element : list("gifts")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("status", listStatus(item, account));
            item.add("appid", data.getAsJsonObject("giftApp").get("id"));
            item.add("app", data.get("giftApp"));
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("app", data.get("giftApp"));
        list.add("items", items);
        return ok(list);
    }

    private JsonObject myGifts(String account) {
        JsonArray items = new JsonArray();
        for (Integer id : claimsOf(account).keySet()) {
            JsonObject gift = gift(String.valueOf(id));
            boolean expired = millis(str(gift, "endtime")) < System.currentTimeMillis();
            items.add(giftDetail(gift, account, expired ? 2 : -1));
        }
        JsonObject mine = new JsonObject();
        mine.add("items", items);
        return ok(mine);
    }

    private JsonObject snapUp(JsonObject gift, String account) {
        if (gift == null) {
            return fail(4001, "礼包不存在");
        }
        int id = gift.get("id").getAsInt();
        if (!claimsOf(account).containsKey(id) && gift.get("left").getAsInt() > 0) {
            JsonObject claim = new JsonObject();
            claim.addProperty("code", encryptCode(newGiftCode()));
            claim.addProperty("receivedate", LocalDateTime.now().format(TIME));
            claimsOf(account).put(id, claim);
            gift.addProperty("left", gift.get("left").getAsInt() - 1);
        }
        return ok(giftDetail(gift, account, listStatus(gift, account)));
    }

    /** -1 claimed by this account, 1 none left, 0 claimable. */
    private int listStatus(JsonObject gift, String account) {
        if (claimsOf(account).containsKey(gift.get("id").getAsInt())) {
            return -1;
        }
        return gift.get("left").getAsInt() > 0 ? 0 : 1;
    }

    /** A gift in the GiftBagDetail shape; the account's code and receive date are filled in once claimed. */
    private JsonObject giftDetail(JsonObject gift, String account, int status) {
        JsonObject detail = gift.deepCopy();
        JsonObject app = data.getAsJsonObject("giftApp");
        detail.add("giftid", gift.get("id"));
        detail.add("leftcount", gift.get("left"));
        detail.addProperty("status", status);
        detail.add("appid", app.get("id"));
        detail.add("appname", app.get("name"));
        detail.add("packagename", app.get("packagename"));
        JsonObject claim = claimsOf(account).get(gift.get("id").getAsInt());
        if (claim != null) {
            detail.add("code", claim.get("code"));
            detail.add("receivedate", claim.get("receivedate"));
        }
        return detail;
    }

    private Map<Integer, JsonObject> claimsOf(String account) {
        return claims.computeIfAbsent(String.valueOf(account), a -> new LinkedHashMap<>());
    }

    private JsonObject gift(String id) {
        for (JsonElement gift : list("gifts")) {
            if (String.valueOf(gift.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    private String newGiftCode() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder code = new StringBuilder("LG");
        for (int i = 0; i < 8; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    private static String encryptCode(String code) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GIFT_KEY, "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(code.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject nameAuth(String token, String name, String id) {
        JsonObject person = null;
        for (JsonElement entry : list("register")) {
            if (str(entry, "name").equals(name) && str(entry, "id").equalsIgnoreCase(id)) {
                person = entry.getAsJsonObject();
            }
        }
        boolean usedByOther = false;
        for (Map.Entry<String, JsonObject> entry : certified.entrySet()) {
            usedByOther |= !entry.getKey().equals(token) && str(entry.getValue(), "id").equalsIgnoreCase(id);
        }
        if (failedTries.getOrDefault(token, 0) < 3 && person != null && !usedByOther) {
            certified.put(token, person);
            return ok(certResult(true, adult(id)));
        }
        // a failed try, or any try after 3 failed ones
        if (failedTries.merge(token, 1, Integer::sum) >= 3) {
            return fail(2002, "认证失败次数过多，请明天再试");
        }
        return person == null ? fail(2001, "姓名与身份证号不匹配") : fail(2003, "该身份证号已被其他账号认证");
    }

    /** 18 or older today, by the birth date in characters 7-14 of the ID number. */
    private static boolean adult(String id) {
        LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return !birth.plusYears(18).isAfter(LocalDate.now());
    }

    private static JsonObject certResult(boolean result, boolean adult) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("adult", adult);
        return answer;
    }

    /** A list-valued data key; a single object counts as a list of one, null as empty. */
    private JsonArray list(String key) {
        JsonElement value = data.get(key);
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        one.add(value);
        return one;
    }

    private static JsonObject dataList(JsonArray items) {
        JsonObject payload = new JsonObject();
        payload.add("dataList", items);
        return payload;
    }

    private static JsonObject couponList(JsonArray coupons) {
        JsonObject payload = new JsonObject();
        payload.add("couponlist", coupons);
        return payload;
    }

    private static String str(JsonElement item, String field) {
        JsonElement value = item.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in local time, as epoch millis. */
    private static long millis(String time) {
        LocalDateTime at = LocalDateTime.parse(time.length() == 10 ? time + " 00:00" : time, TIME);
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject ok(JsonElement payload) {
        return envelope(2000, "SUCC", "成功", payload);
    }

    private static JsonObject fail(int code, String message) {
        return envelope(code, "FAIL", message, null);
    }

    private static JsonObject envelope(int code, String status, String message, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
