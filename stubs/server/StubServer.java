/*
 * Stand-in for the SDK's servers (the game's servers are not rebuilt here): one small HTTP
 * program on this machine's loopback that does their work in memory.
 *   member/register, member/get_token, member/facebook_login, member/google_login, game/add_role
 *       the mamba API at DpsUrl's base; requests and answers use utils.AES's encryption.
 *   oauth2/v4/token       the Google token exchange (code in, access_token out).
 *   any/tw_google_verify  the pay verification (code 1, -24 can't verify, -26 already verified).
 *   any/create_order      the aggregation server's order creation (answers the order and tradeNo).
 * Run alone: java -cp <class path> server.StubServer, port from -Dstub.port (default 8086).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltetec.mambasdk.netmanager.BaseContent;
import com.soltetec.mambasdk.utils.AES;
import com.soltetec.mambasdk.utils.DpsUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.magiclen.magiccrypt.MagicCrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> googleIdentities = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> verifiedTrades = new HashSet<>();
    private int orderCount;

    /** A player's account; the token is its uid for the SDK, so it stays the same. */
    public static final class Account {
        final String name;
        final String password;
        final String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        public final List<JSONObject> roles = new ArrayList<>();

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on the loopback; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("stub.port", 8086));
        System.out.println("stub server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The account a name logs in with, or null. */
    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        synchronized (this) {
            switch (path) {
                case "oauth2/v4/token":
                    answer = googleToken(form(body));
                    status = answer.contains("access_token") ? 200 : 400;
                    break;
                case "any/tw_google_verify":
                    answer = verify(form(body));
                    break;
                case "any/create_order":
                    answer = createOrder(form(body));
                    break;
                default:
                    answer = path.startsWith("member/") || path.equals("game/add_role") ? mamba(path, body) : null;
            }
        }
        if (answer == null) {
            status = 404;
            answer = "{\"error\":\"no such path\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static boolean blank(String value) {
        return value == null || value.isEmpty();
    }

    // ---- the mamba API: {data, timestamp, sign} in, {status, code, msg, data} out ----

    private String mamba(String path, String body) {
        JSONObject request = JSON.parseObject(body);
        String data = request.getString("data");
        String timestamp = request.getString("timestamp");
        String key = null;
        for (String candidate : new String[]{AES.KEY, AES.DEBUG_KEY}) {
            if (DpsUtil.Md5(data + timestamp + candidate).equals(request.getString("sign"))) {
                key = candidate;
            }
        }
        if (key == null) {
            return error(BaseContent.CHECK_SIGN_FAILED, "sign check failed");
        }
        MagicCrypt crypt = new MagicCrypt(key, AES.BIT, AES.IV);
        JSONObject params = JSON.parseObject(crypt.decrypt(data));
        Account account;
        switch (path) {
            case "member/register":
                String name = params.getString("account");
                if (blank(name) || blank(params.getString("password"))) {
                    return error(BaseContent.FAIL, "account and password are needed");
                }
                if (accounts.containsKey(name)) {
                    return error(BaseContent.USERNAME_EXIST, "account already exists");
                }
                account = add(new Account(name, params.getString("password")));
                break;
            case "member/get_token":
                account = accounts.get(params.getString("account"));
                if (account == null || account.password == null || !account.password.equals(params.getString("password"))) {
                    return error(BaseContent.PASSWORD_AND_USERNAME_ERROR, "wrong account or password");
                }
                break;
            case "member/facebook_login":
                if (blank(params.getString("token"))) {
                    return error(BaseContent.TOKEN_VERIFY_FAILED, "no facebook token");
                }
                account = linked("facebook:" + params.getString("token"));
                break;
            case "member/google_login":
                String identity = googleIdentities.get(params.getString("token"));
                if (identity == null) {
                    return error(BaseContent.TOKEN_VERIFY_FAILED, "google token not valid");
                }
                account = linked("google:" + identity);
                break;
            case "game/add_role":
                account = byToken.get(params.getString("token"));
                if (account == null) {
                    return error(BaseContent.TOKEN_VERIFY_FAILED, "token not valid");
                }
                account.roles.add(params);
                break;
            default:
                return null;
        }
        JSONObject result = new JSONObject();
        result.put("token", account.token);
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("code", BaseContent.SUCCESS);
        answer.put("msg", "success");
        answer.put("data", crypt.encrypt(result.toJSONString()));
        return answer.toJSONString();
    }

    private Account add(Account account) {
        accounts.put(account.name, account);
        byToken.put(account.token, account);
        return account;
    }

    /** The account of an outside login, made on its first use. */
    private Account linked(String name) {
        Account account = accounts.get(name);
        return account != null ? account : add(new Account(name, null));
    }

    private static String error(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("status", "error");
        answer.put("code", code);
        answer.put("msg", msg);
        return answer.toJSONString();
    }

    // ---- Google's token exchange ----

    private String googleToken(Map<String, String> fields) {
        JSONObject answer = new JSONObject();
        // Any non-empty code is accepted, and client_id and client_secret are neither needed nor
        // checked; Google's token endpoint checks the client credentials and rejects codes it did
        // not issue.
        if (!"authorization_code".equals(fields.get("grant_type")) || blank(fields.get("code"))) {
            answer.put("error", "invalid_grant");
            return answer.toJSONString();
        }
        String accessToken = "ya29." + UUID.randomUUID();
        googleIdentities.put(accessToken, fields.get("code"));
        answer.put("access_token", accessToken);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", 3599);
        return answer.toJSONString();
    }

    // ---- pay verification and orders ----

    private String verify(Map<String, String> fields) {
        JSONObject answer = new JSONObject();
        String trade = fields.get("trade_no");
        if (blank(fields.get("uid")) || blank(trade) || blank(fields.get("product_id"))
                || blank(fields.get("packageName")) || blank(fields.get("token"))) {
            answer.put("code", BaseContent.PAY_CVERIFY_FAIL);
            answer.put("msg", "purchase can't be verified");
        } else if (!verifiedTrades.add(trade)) {
            answer.put("code", BaseContent.PATY_ORDERID_EXIST);
            answer.put("msg", "order already verified");
        } else {
            answer.put("code", BaseContent.SUCCESS);
            answer.put("msg", "verified");
        }
        return answer.toJSONString();
    }

    private String createOrder(Map<String, String> fields) {
        JSONObject answer = new JSONObject();
        for (String needed : new String[]{"uid", "productId", "payMoney", "payTime", "gameMoney"}) {
            if (blank(fields.get(needed))) {
                answer.put("code", BaseContent.FAIL);
                answer.put("msg", "missing " + needed);
                return answer.toJSONString();
            }
        }
        JSONObject order = new JSONObject(new HashMap<>(fields));
        String tradeNo = String.format("T%d%04d", System.currentTimeMillis() / 1000, ++orderCount);
        order.put("tradeNo", tradeNo);
        orders.put(tradeNo, order);
        answer.put("code", BaseContent.SUCCESS);
        answer.put("msg", "order created");
        answer.put("data", order);
        return answer.toJSONString();
    }
}
