/*
 * Stand-in for the company's server, which is not to be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its data in memory, seeded from seed.json beside it. It answers the app's
 * servlets with the envelope {isError, errorType, errorMessage, result}; each area of the app registers its
 * servlets from a class of its own in this package. Run alone: java server.Server [port].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    /** One servlet: answers a call with the value that goes, as JSON text, into "result". */
    public interface Servlet {
        Object handle(Call call) throws Refusal;
    }

    /** A refused call: its message goes back URL-encoded in "errorMessage". */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A call's fields (query string and form body, decoded) and its raw body. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final Gson GSON = new Gson();
    private static int counter = 0;
    final Map<String, Servlet> servlets = new HashMap<>();
    /** Pages answered as HTML text, outside the envelope; a refusal answers 404. */
    final Map<String, Servlet> pages = new HashMap<>();
    /** Tables of rows; every value is a String. */
    final Map<String, List<Map<String, String>>> tables;
    final Map<String, byte[]> pictures = new HashMap<>();
    private final HttpServer http;

    public Server(int port) throws Exception {
        try (InputStream seed = Server.class.getResourceAsStream("seed.json")) {
            tables = GSON.fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() {}.getType());
        }
        for (Map<String, String> user : table("users")) {
            if (!user.get("header").isEmpty()) {
                try (InputStream picture = Server.class.getResourceAsStream(user.get("header"))) {
                    pictures.put(user.get("header"), picture.readAllBytes());
                }
            }
        }
        Accounts.register(this);
        Customers.register(this);
        Notices.register(this);
        Approvals.register(this);
        Reports.register(this);
        Attendance.register(this);
        News.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The server that start() runs in this process. */
    static Server started;

    /** Starts one server in this process on a free loopback port and points the app at it (yishuji.server). */
    public static synchronized String start() throws Exception {
        String url = System.getProperty("yishuji.server");
        if (url == null) {
            started = new Server(0);
            url = started.url();
            System.setProperty("yishuji.server", url);
        }
        return url;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Call call = new Call();
        call.body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        byte[] answer;
        int status = 200;
        synchronized (this) {
            if (name.startsWith("upload/") && pictures.containsKey(name.substring(7))) {
                answer = pictures.get(name.substring(7));
            } else if (pages.containsKey(name)) {
                try {
                    answer = ((String) pages.get(name).handle(call)).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                } catch (Refusal refusal) {
                    status = 404;
                    answer = new byte[0];
                }
            } else if (servlets.containsKey(name)) {
                Map<String, String> envelope = new LinkedHashMap<>();
                try {
                    String result = GSON.toJson(servlets.get(name).handle(call));
                    envelope.put("isError", "false");
                    envelope.put("errorType", "0");
                    envelope.put("errorMessage", "");
                    envelope.put("result", result);
                } catch (Refusal refusal) {
                    envelope.put("isError", "true");
                    envelope.put("errorType", "1");
                    envelope.put("errorMessage", enc(refusal.getMessage()));
                    envelope.put("result", "");
                }
                answer = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                answer = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** URL-encodes text for a caller that decodes it. */
    static String enc(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    /** A new id, unique in this server. */
    static synchronized String newId() {
        return String.valueOf(++counter);
    }

    List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table whose field equals the value. */
    List<Map<String, String>> rows(String table, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row of a table whose field equals the value; refused with the message when there is none. */
    Map<String, String> one(String table, String field, String value, String message) throws Refusal {
        List<Map<String, String>> found = rows(table, field, value);
        if (found.isEmpty()) {
            throw new Refusal(message);
        }
        return found.get(0);
    }

    /** The name of a type, level or moment by its id ("" for none). */
    String name(String table, String id) {
        List<Map<String, String>> found = rows(table, "id", id);
        return found.isEmpty() ? "" : found.get(0).get("name");
    }

    /** A table's rows as their ids and URL-encoded names, as the app's pickers read them. */
    List<Map<String, String>> names(String table) {
        List<Map<String, String>> names = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            names.add(map("id", row.get("id"), "name", enc(row.get("name"))));
        }
        return names;
    }

    /** The user with this telephone; refused when there is none. */
    Map<String, String> user(String telephone) throws Refusal {
        return one("users", "telephone", telephone, "用户不存在");
    }

    /** Now, as the server stores times. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Keeps an uploaded picture, if the body holds one, and gives the name it is served under ("" for none). */
    String savePicture(byte[] body) {
        if (body == null || body.length == 0) {
            return "";
        }
        String name = "p" + newId() + ".jpg";
        pictures.put(name, body);
        return name;
    }

    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
