// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server: serves the paths the app's Retrofit interfaces call on 127.0.0.1:8765 from the seed
 * data (seed.json) and per-user state kept in memory. Every answer is the envelope {"flag", "code", "message", "content"}.
 * start() begins with fresh state; stop() frees the port, so it can be started again in the same JVM.
 */
public final class LocalServer {
    public static final int PORT = 8765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static Seed seed;
    private static long startedAt;
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<Integer, Map<String, Integer>> COUNTS = new HashMap<>();

    static {
        // one line per route group
        UserRoutes.register();
        ReaderRoutes.register();
        BuyRoutes.register();
        ShelfRoutes.register();
        ChoicenessRoutes.register();
        CatalogRoutes.register();
        BookstoreRoutes.register();
        DetailRoutes.register();
        RechargeRoutes.register();
        RecordRoutes.register();
        CartoonRoutes.register();
    }

    private LocalServer() {
    }

    /** Adds a path (without a leading "/", as in the Retrofit annotation). */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts serving (if not already) with fresh state: the seed data, no users. */
    public static synchronized void start() {
        seed = Seed.load();
        startedAt = System.currentTimeMillis();
        USERS.clear();
        COUNTS.clear();
        for (List<Seed.Book> list : new List[]{seed.books, seed.comics}) {
            for (Seed.Book book : list) {
                COUNTS.put(book.book_id, new HashMap<>(book.counts));
            }
        }
        if (http != null) {
            return;
        }
        // Another run on this machine may hold the port for a while: wait for it (up to 2 minutes).
        for (long end = System.currentTimeMillis() + 120000; http == null; ) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("port " + PORT, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
        http.createContext("/", LocalServer::serve);
        http.start();
    }

    public static void stop() {
        HttpServer server;
        synchronized (LocalServer.class) {
            server = http;
            http = null;
        }
        if (server != null) {
            server.stop(0);
        }
    }

    public static Seed seed() {
        return seed;
    }

    /** Milliseconds since start(): free and nearly-free times count from it. */
    public static long uptime() {
        return System.currentTimeMillis() - startedAt;
    }

    public static Map<String, User> users() {
        return USERS;
    }

    /** The user named by user_id whose user_sign is the sign or the MD5 hex of it; ApiError BAD_SIGN otherwise. */
    public static User requireUser(Params params) {
        User user = USERS.get(params.opt("user_id", ""));
        String sign = params.opt("user_sign", "");
        if (user == null || !(sign.equals(user.sign) || sign.equalsIgnoreCase(md5(user.sign)))) {
            throw new ApiError(ApiError.BAD_SIGN, "请先登录");
        }
        return user;
    }

    /** The signed-in user, or null for a request without a valid user (reading free chapters). */
    public static User optUser(Params params) {
        try {
            return requireUser(params);
        } catch (ApiError e) {
            return null;
        }
    }

    /** Adds coins to a user's balance. Only a test's own call reaches it: no route does. */
    public static synchronized void credit(String userId, int coins) {
        USERS.get(userId).coins += coins;
    }

    /** A book's count (read, buy, reward, shelf, …): starts at the seed's value, 0 when it has none. */
    public static int count(int bookId, String key) {
        Map<String, Integer> counts = COUNTS.get(bookId);
        return counts == null ? 0 : counts.getOrDefault(key, 0);
    }

    public static void bump(int bookId, String key, int by) {
        COUNTS.computeIfAbsent(bookId, k -> new HashMap<>()).merge(key, by, Integer::sum);
    }

    /** The books (or comics) sorted by a count, highest first. */
    public static List<Seed.Book> ranked(List<Seed.Book> books, String key) {
        List<Seed.Book> sorted = new ArrayList<>(books);
        sorted.sort(Comparator.comparingInt((Seed.Book b) -> -count(b.book_id, key)));
        return sorted;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        String type = "application/json; charset=utf-8";
        String body;
        byte[] picture = null;
        synchronized (LocalServer.class) {
            try {
                if (path.startsWith("page/") && seed.pages.containsKey(path.substring(5))) {
                    type = "text/html; charset=utf-8";
                    body = seed.pages.get(path.substring(5));
                } else if (path.startsWith("pic/") && LocalServer.class.getResource("/server/" + path) != null) {
                    // the comics' pictures: plain placeholder images (stubs/server/pic)
                    type = "image/png";
                    body = "";
                    try (InputStream in = LocalServer.class.getResourceAsStream("/server/" + path)) {
                        picture = readAll(in);
                    }
                } else {
                    Handler handler = ROUTES.get(path);
                    if (handler == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "未知路径: " + path);
                    }
                    Object content = handler.handle(params(exchange));
                    body = GSON.toJson(envelope(answer, true, 0, "", content));
                }
            } catch (ApiError e) {
                body = GSON.toJson(envelope(answer, false, e.code, e.getMessage(), e.content));
            } catch (RuntimeException e) {
                e.printStackTrace();
                body = GSON.toJson(envelope(answer, false, ApiError.FAILED, String.valueOf(e), null));
            }
        }
        byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> envelope(Map<String, Object> answer, boolean flag, int code, String message, Object content) {
        answer.put("flag", flag);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("content", content);
        return answer;
    }

    private static Params params(HttpExchange exchange) throws IOException {
        Params params = new Params();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType.startsWith("multipart/form-data")) {
            decodeMultipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
        }
        return params;
    }

    private static void decodeForm(String form, Params params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Each part: headers naming it (Content-Disposition: form-data; name="…"), a blank line, the value. */
    private static void decodeMultipart(byte[] body, String boundary, Params params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (blank < 0 || !name.find() || name.start() > blank) {
                continue;
            }
            String value = part.substring(blank + 4).replaceFirst("\r\n\\z", "");
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
