package cardserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 with its
 * state in memory. Every reply is {"status","errorCode","message","result"}; every path but
 * /user/sendVerifyCode and /user/login needs the Access-Token that login issued. Uploaded files are
 * kept and served back by GET at the url the upload answered; /privacy, /agreement and / are plain pages.
 */
public class CardServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> OPEN_PATHS = List.of("/user/sendVerifyCode", "/user/login");
    /** The paths that take a multipart upload in the part "file". */
    private static final List<String> UPLOAD_PATHS = List.of("/upload/file", "/upload/image");

    /** What a path does with the caller and the request's JSON body; it answers the result or throws Failure. */
    public interface Route {
        Object handle(Users.User user, JsonObject body) throws Failure;
    }

    /** A refused request: status "0" with this error code and message. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }

        public Failure(String message) {
            this("1", message);
        }
    }

    /** A result answered with status "1" and its own error code, as /cardbook/shareCard does when sharing is off. */
    static class Coded {
        final String code;
        final String message;
        final Object result;

        Coded(String code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Users users;
    public final Cards cards;
    public final Book book;

    public CardServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        users = new Users(this);
        cards = new Cards(this);
        new Galleries(this, cards);
        book = new Book(this, cards);
        new Schedules(this);
        new Extras(this, book, cards);
        route("/upload/imageBase64", (user, body) -> upload(dataUri(string(body, "base64Data")), "jpg"));
    }

    public CardServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The base url that ApiJson.HOST is set to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Keeps the bytes as a file and answers {url} for it. */
    Map<String, String> upload(byte[] bytes, String extension) {
        return Map.of("url", store(bytes, extension));
    }

    String store(byte[] bytes, String extension) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + extension;
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    /** The bytes of a file stored by this server, found by its url, or null. */
    public byte[] file(String url) {
        return url == null ? null : files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static byte[] dataUri(String data) throws Failure {
        try {
            return Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            throw new Failure("图片数据有误");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = read(exchange.getRequestBody());
            if (exchange.getRequestMethod().equals("GET")) {
                get(exchange, path);
                return;
            }
            Route route = routes.get(path);
            if (route == null && !UPLOAD_PATHS.contains(path)) {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            Users.User user = users.byToken(exchange.getRequestHeaders().getFirst("Access-Token"));
            try {
                if (user == null && !OPEN_PATHS.contains(path)) {
                    throw new Failure("1006", "登录已失效，请重新登录");
                }
                if (route == null) {
                    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                    Multipart file = type.startsWith("multipart/form-data") ? Multipart.part(request, type, "file") : null;
                    if (file == null) {
                        throw new Failure("没有上传文件");
                    }
                    String name = file.filename;
                    result = upload(file.bytes, name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin");
                } else {
                    String text = new String(request, StandardCharsets.UTF_8).trim();
                    JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
                    result = route.handle(user, json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
                }
            } catch (Failure failure) {
                reply(exchange, "0", failure.code, failure.getMessage(), null);
                return;
            }
            if (result instanceof Coded) {
                Coded coded = (Coded) result;
                reply(exchange, "1", coded.code, coded.message, coded.result);
            } else {
                reply(exchange, "1", "0", "操作成功", result);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, "0", "500", "服务器错误", null);
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            String name = path.substring(7);
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type, files.get(name));
            return;
        }
        String title = Map.of("/privacy", "隐私政策", "/agreement", "用户协议", "/", "关于我们").get(path);
        if (title == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>名片夹" + title + "。</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, String status, String code, String message, Object result) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("errorCode", code);
        reply.addProperty("message", message);
        reply.add("result", GSON.toJsonTree(result));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server alone: CardServer [port]. */
    public static void main(String[] args) throws IOException {
        CardServer server = new CardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend stand-in at " + server.url());
    }
}
