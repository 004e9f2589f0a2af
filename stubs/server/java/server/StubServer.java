package server;

import android.text.TextUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.base.common.Encryptor;
import app.core.util.ApiUrls;
import app.core.util.SignatureUtil;
import core.base.Decryptor;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (the port of the
 * app's baseUrl setting) that answers the paths the app calls, in the JSON its models read, with the app's
 * own protocol encoding: form values of auth paths arrive encrypted (Encryptor) and their answers are signed
 * (SignatureUtil, field objKey); answers of the encrypted api paths carry their JSON encrypted in "data".
 * Accounts are kept per process and are always unpaid. Runs inside the tests' and the start command's JVM.
 */
public class StubServer {

    public interface Route {
        /** Returns the JSON to send as data (or the whole answer for plain paths), or null for 404. */
        Object handle(Map<String, String> form) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts();
    public final AppConfig config = new AppConfig();
    public final Reminders reminders = new Reminders();
    public final Help help = new Help();
    public final Charts charts = new Charts();
    public final Almanac almanac = new Almanac();
    public final AlmanacTools almanacTools = new AlmanacTools(charts);
    public final Records records = new Records(charts);
    public final CaseEdits caseEdits = new CaseEdits(charts);
    public final OtherRecords otherRecords = new OtherRecords(charts, records);
    private final Notes notes = new Notes(charts);
    public final Settings settings = charts.settings;
    public final Reports reports = new Reports(charts);
    public final Casting casting = new Casting(otherRecords, charts);
    private final Map<String, java.util.function.Function<String, String>> pages = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        // Each answer goes out at once (no Nagle delay between the headers and the body).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Each request on its own thread, so a long computation does not hold up the app's other requests.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        accounts.register(this);
        config.register(this);
        reminders.register(this);
        help.register(this);
        charts.register(this);
        almanac.register(this);
        almanacTools.register(this);
        records.register(this);
        caseEdits.register(this);
        otherRecords.register(this);
        notes.register(this);
        settings.register(this);
        new Opinions(charts).register(this);
        Relations.register(this);
        reports.register(this);
        casting.register(this);
        new ZiWei(otherRecords).register(this);
        new WebPages().register(this);
        http.start();
    }

    /** Starts the server once per process on the port of ApiUrls.baseUrl. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(URI.create(ApiUrls.baseUrl).getPort());
        }
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route that answers a path, so that a test can put it back after answering it otherwise. */
    public Route routeOf(String path) {
        return routes.get(path);
    }

    /** Plain pages under a folder, e.g. "web/": the function gets the rest of the path and returns HTML. */
    public void page(String folder, java.util.function.Function<String, String> page) {
        pages.put(folder, page);
    }

    public String baseUrl() {
        return ApiUrls.baseUrl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String url = ApiUrls.baseUrl + path;
        boolean auth = ApiUrls.isAuthPath(url);
        Map<String, String> form = parseForm(exchange, auth);
        // The app sends the user in a header too; some paths (梅花 records) carry it nowhere else.
        String user = exchange.getRequestHeaders().getFirst("userId");
        if (user != null) form.putIfAbsent("userId", user);
        for (Map.Entry<String, java.util.function.Function<String, String>> page : pages.entrySet()) {
            if (path.startsWith(page.getKey())) {
                send(exchange, 200, "text/html; charset=utf-8", page.getValue().apply(path.substring(page.getKey().length())));
                return;
            }
        }
        Route route = routes.get(path);
        if (route == null && path.matches(".*/\\d+")) {
            // A path ending in an id, e.g. api/dunJia/delete/12, goes to the route written with {id}.
            form.put("id", path.substring(path.lastIndexOf('/') + 1));
            route = routes.get(path.substring(0, path.lastIndexOf('/')) + "/{id}");
        }
        String body;
        int status = 200;
        try {
            Object result = route == null ? null : route.handle(form);
            if (result == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"not found\"}";
            } else if (auth || ApiUrls.isApiPath(url)) {
                body = encode(result, auth);
            } else {
                body = result.toString();
            }
        } catch (Exception e) {
            body = "{\"code\":-1,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An auth answer carries its data in plain text with a signature; an api answer carries it encrypted. */
    private static String encode(Object result, boolean auth) throws Exception {
        if (result instanceof Reply) {
            return ((Reply) result).json.toString();
        }
        String data = result.toString();
        JSONObject answer = new JSONObject().put("code", 200).put("msg", "");
        if (auth) {
            answer.put("data", data).put("objKey", SignatureUtil.sign(data));
        } else {
            answer.put("data", Encryptor.encryptWithDefaultKey(data));
        }
        return answer.toString();
    }

    private static Map<String, String> parseForm(HttpExchange exchange, boolean encrypted) throws IOException {
        Map<String, String> form = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((raw == null ? "" : raw) + "&" + posted).split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(part.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(part.substring(eq + 1), "UTF-8");
            if (encrypted && !TextUtils.isEmpty(value)) {
                String plain = Decryptor.decrypt(value);
                value = TextUtils.isEmpty(plain) ? value : plain;
            }
            form.put(key, value);
        }
        return form;
    }

    /** An answer given as is, e.g. a failure code. */
    public static class Reply {
        final JSONObject json;

        public Reply(int code, String msg) throws Exception {
            json = new JSONObject().put("code", code).put("msg", msg);
        }
    }
}
