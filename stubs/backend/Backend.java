/*
 * Stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 that answers
 * what com.lanbelio.client.api.Api calls, looking everything up in backend-data.txt beside it.
 * Verification codes are made here and printed in place of being sent by SMS.
 * Run from the project folder: java stubs/backend/Backend.java [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Backend {
    public static final Path DATA = Path.of("stubs", "backend", "backend-data.txt");

    private String phone = "";
    /** "code:", "account:" or "mobile:" and the key, to {username, usertype}. */
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String[]> provinces = new ArrayList<>();
    private final Map<String, List<String[]>> cities = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        Backend backend = new Backend(Files.readAllLines(DATA));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private Backend(List<String> lines) {
        for (String line : lines) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "phone":
                    phone = f[1];
                    break;
                case "code":
                case "mobile":
                    users.put(f[0] + ":" + f[1], new String[]{f[2], f[3]});
                    break;
                case "account":
                    users.put("account:" + f[1], new String[]{f[3], f[4]});
                    passwords.put(f[1], f[2]);
                    break;
                case "province":
                    provinces.add(new String[]{f[1], f[2]});
                    break;
                case "city":
                    cities.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3]});
                    break;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        byte[] body = answer(exchange.getRequestURI().getPath(), query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String path, Map<String, String> query) {
        String code = query.get("code");
        switch (path) {
            case "/init":
                return result(null);
            case "/login":
                String verifyCode = query.get("verifyCode");
                if (verifyCode == null) {
                    return user("code:" + code, "激活码无效");
                }
                if (!verifyCode.equals(smsCodes.get(code))) {
                    return error("验证码错误");
                }
                smsCodes.remove(code);
                return user("mobile:" + code, "手机号未开通");
            case "/loginEx":
                String number = query.get("number");
                if (number == null || !passwords.containsKey(number) || !passwords.get(number).equals(query.get("password"))) {
                    return error("账号或密码错误");
                }
                return user("account:" + number, null);
            case "/sendCode":
                String mobile = query.get("mobile");
                if (!users.containsKey("mobile:" + mobile)) {
                    return error("手机号未开通");
                }
                String sms = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, sms);
                System.out.println("SMS to " + mobile + ": " + sms);
                return result(null);
            case "/setUsername":
                String username = query.get("username");
                for (String kind : new String[]{"code:", "account:", "mobile:"}) {
                    String[] user = users.get(kind + code);
                    if (user != null && username != null && !username.isEmpty()) {
                        user[0] = username;
                        return result(user);
                    }
                }
                return error(username == null || username.isEmpty() ? "请输入用户名" : "用户不存在");
            case "/area":
                List<String[]> list = "getProvince".equals(query.get("method")) ? provinces
                        : "getCity".equals(query.get("method")) ? cities.get(code) : null;
                if (list == null) {
                    return error("地区不存在");
                }
                StringBuilder json = new StringBuilder("{\"status\":0,\"list\":[");
                for (String[] item : list) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"code\":").append(quote(item[0])).append(",\"name\":").append(quote(item[1])).append('}');
                }
                return json.append("]}").toString();
            default:
                return error("未知请求");
        }
    }

    private String user(String key, String unknownMessage) {
        String[] user = users.get(key);
        return user == null ? error(unknownMessage) : result(user);
    }

    private String result(String[] user) {
        String json = "{\"status\":0,\"msg\":\"\",\"phone\":" + quote(phone) + ",\"showcontact\":true";
        if (user != null) {
            json += ",\"user\":{\"username\":" + quote(user[0]) + ",\"usertype\":" + quote(user[1]) + "}";
        }
        return json + "}";
    }

    private String error(String msg) {
        return "{\"status\":1,\"msg\":" + quote(msg) + ",\"phone\":" + quote(phone) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
