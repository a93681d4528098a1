/*
 * Requests are served on a two-thread pool and go through handle, which counts the path, parses
 * the body and lets answer pick a reply by path; the maps are concurrent because both threads can
 * reach them. The calls build on each other: pay_request needs a login_uuid that login_account
 * stored in logins, and pay_notify needs an fs_bill_no that pay_request stored in bills; otherwise
 * they answer codes 1002 and 1003. Any parse error, including a body that is not a JSON object,
 * becomes code 1000 sent with HTTP 200 rather than as an error status.
 */
package com.oblelio.fusionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the fusion server of the SDK's operator (the game's server, not rebuilt).
 * A small in-memory HTTP server on 127.0.0.1 that computes its answers from the requests:
 * activation, check-sdk, login, pay request, pay notify and ext info. No address is fixed:
 * the port is chosen at start, and getBaseUrl() gives the URL to set as the SDK's fs_sdk_url.
 * Each request is a POST whose body is a JSON object; each reply is HTTP 200 with a JSON
 * object holding an int "code" and a String "msg" (unknown paths get HTTP 404).
 */
public class FusionServerStub {

    /** Key string of the pay_args AES scheme; the AES key is the MD5 digest of its UTF-8 bytes. */
    private static final String PAY_ARGS_KEY = "YOUR_PAY_ARGS_AES_KEY";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<String, AtomicInteger>();
    /** login_uuid -> {account, token} */
    private final Map<String, String[]> logins = new ConcurrentHashMap<String, String[]>();
    /** fs_bill_no -> notified */
    private final Map<String, Boolean> bills = new ConcurrentHashMap<String, Boolean>();
    private final AtomicInteger billCounter = new AtomicInteger();

    private FusionServerStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Binds to 127.0.0.1 on a free port and starts serving. */
    public static FusionServerStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService executor = Executors.newFixedThreadPool(2);
        final FusionServerStub stub = new FusionServerStub(server, executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    /** "http://127.0.0.1:<port>/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Number of requests received for a path such as "api/activate". */
    public int getRequestCount(String path) {
        AtomicInteger count = requestCounts.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            // putIfAbsent stores a counter already set to 1 for the first request on a path and
            // returns null, so only later requests increment; two racing first requests still
            // count 2, because the loser gets the winner's counter back.
            AtomicInteger count = requestCounts.putIfAbsent(path, new AtomicInteger(1));
            if (count != null) {
                count.incrementAndGet();
            }
            JSONObject reply;
            try {
                reply = answer(path, new JSONObject(readBody(exchange.getRequestBody())));
            } catch (Exception e) {
                reply = result(1000, "bad request: " + e.getMessage());
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = reply.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The reply for a path, or null for an unknown path. */
    private JSONObject answer(String path, JSONObject req) throws JSONException {
        if ("api/activate".equals(path)) {
            return result(0, "ok");
        } else if ("api/check_sdk".equals(path)) {
            return result(0, "ok").put("fs_app_id", req.optString("fs_app_id"));
        } else if ("api/login_account".equals(path)) {
            return login(req);
        } else if ("api/pay_request".equals(path)) {
            return payRequest(req);
        } else if ("api/pay_notify".equals(path)) {
            String billNo = req.optString("fs_bill_no");
            if (!bills.containsKey(billNo)) {
                return result(1003, "unknown fs_bill_no");
            }
            bills.put(billNo, Boolean.TRUE);
            return result(0, "ok");
        } else if ("api/fs_ext_info".equals(path)) {
            JSONObject extInfo = new JSONObject();
            extInfo.put("fs_app_id", req.optString("fs_app_id"));
            extInfo.put("sdk_name", req.optString("sdk_name"));
            extInfo.put("notice", "Welcome! This is the extra info of the local fusion server.");
            return result(0, "ok").put("ext_info", extInfo);
        }
        return null;
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String accountName = req.optString("account_name");
        if (accountName.length() == 0) {
            return result(1001, "account_name is empty");
        }
        String sdkName = req.optString("sdk_name");
        String loginUuid = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString().replace("-", "");
        logins.put(loginUuid, new String[] {accountName, token});

        JSONObject exts = new JSONObject();
        exts.put("sdk_name", sdkName);
        exts.put("platform_name", req.optString("platform_name"));
        // account_detail is a nested object; a client that sent it as text is read the same way
        JSONObject detail = req.optJSONObject("account_detail");
        if (detail == null && req.optString("account_detail").startsWith("{")) {
            detail = new JSONObject(req.optString("account_detail"));
        }
        if (detail != null) {
            Iterator<String> keys = detail.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = detail.opt(key);
                if (value instanceof String) {
                    exts.put(key, value);
                }
            }
        }
        String reqTime = req.optString("req_time");
        return result(0, "ok")
                .put("login_account", sdkName + "_" + accountName)
                .put("login_uuid", loginUuid)
                .put("token", token)
                .put("platform_uid", accountName)
                .put("platform_time", reqTime.length() > 0 ? reqTime : String.valueOf(System.currentTimeMillis() / 1000))
                .put("fs_login_exts", exts);
    }

    private JSONObject payRequest(JSONObject req) throws JSONException {
        String[] login = logins.get(req.optString("login_uuid"));
        if (login == null) {
            return result(1002, "unknown login_uuid");
        }
        // the client writes doubles as text with two decimals ("6.00")
        double payMoney = Double.parseDouble(req.optString("pay_money", "0"));
        String billNo = "FS" + billCounter.incrementAndGet() + System.currentTimeMillis();
        bills.put(billNo, Boolean.FALSE);

        JSONObject payArgs = new JSONObject();
        payArgs.put("fs_pay_money_1", payMoney);
        // The second amount is payMoney divided by 7.8 and rounded to two decimals: "6.00" gives
        // 0.769..., times 100 is 76.9..., which rounds to 77, so 0.77.
        payArgs.put("fs_pay_money_2", Math.round(payMoney / 7.8 * 100) / 100.0);
        payArgs.put("token", login[1]);
        payArgs.put("fs_notify_url", baseUrl + "api/pay_notify");
        payArgs.put("fs_goods_id", "");
        return result(0, "ok")
                .put("pay_type", 1)
                .put("enc_type", "AES")
                .put("fs_bill_no", billNo)
                .put("pay_args", encrypt(payArgs.toString()));
    }

    /** AES/ECB/PKCS5Padding with key = MD5(PAY_ARGS_KEY), output as standard Base64. */
    private static String encrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(PAY_ARGS_KEY.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    private static JSONObject result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
