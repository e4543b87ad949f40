/* Stand-in for the app's own CRM server, which can't be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) that keeps what the app sends and answers from it. Its data
 * starts from stubs/stubserver/seed.json. Each part adds its calls as a class
 * stubserver.routes.<Name>Routes with a static register(CrmServer) method; the names are listed
 * in ROUTE_CLASSES. Answers use the app's envelope {"result":"0","desc":"","data":...}, with the
 * server's clock as "serverTime". */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrmServer {

    /** The system property that HostManager reads for the server's address. */
    public static final String URL_PROPERTY = "crm.server.url";

    private static final String[] ROUTE_CLASSES = {
            "Start", "Shared", "Im", "Project", "Customer", "Report", "Plugin", "Clue", "Contract", "Home",
            "Visit", "Location", "Filter", "Authority", "Examine", "Schedule", "WorkProject", "CustomerSelect", "Duang", "Product", "EntPlugin", "Price", "BizPhone", "ImMessage", "GroupNotice", "Work", "Goal", "AwaitSaleOrder", "HomePage", "AttendTrack", "ScheduleReport", "Attendance", "CustomerList", "DesktopWidget", "ReportHome", "PublicSea", "JoinEnt", "DataRecovery", "WorkTab", "ReportChart",
    };

    /** One call: its path, its query and form or JSON parameters, and its raw body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public String body = "";

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
    }

    /** A call's handler: returns the data of a success, or throws Fail for an error answer. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** An answer sent as it is, outside the envelope (a service of another format, such as the
     * app store's version check). */
    public static final class Plain {
        final JsonElement body;
        final byte[] bytes;
        final String type;

        public Plain(JsonElement body) {
            this(body, null, null);
        }

        /** A file's bytes of the given content type (an image). */
        public Plain(byte[] bytes, String type) {
            this(null, bytes, type);
        }

        private Plain(JsonElement body, byte[] bytes, String type) {
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Answered as {"result":code,"desc":message}. */
    public static class Fail extends Exception {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static CrmServer running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer http;

    public CrmServer(String seedPath) throws IOException {
        store = seed(seedPath);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        for (String name : ROUTE_CLASSES) {
            try {
                Class.forName("stubserver.routes." + name + "Routes").getMethod("register", CrmServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that part has no calls yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        http.start();
    }

    /** Starts one server for this process (seeded from stubs/stubserver/seed.json), or lays the
     * running one's data back to the seed, and points the app at it through crm.server.url. */
    public static synchronized CrmServer startForApp() throws IOException {
        String seed = System.getProperty("crm.seed", "stubs/stubserver/seed.json");
        if (running == null) {
            running = new CrmServer(seed);
        } else {
            // a new run of the app (each test) starts from the seed again
            JsonObject fresh = seed(seed);
            // the earlier test's requests may still be asking for tables
            synchronized (running.store) {
                for (String key : new java.util.ArrayList<>(running.store.keySet())) {
                    running.store.remove(key);
                }
                for (Map.Entry<String, JsonElement> e : fresh.entrySet()) {
                    running.store.add(e.getKey(), e.getValue());
                }
            }
        }
        System.setProperty(URL_PROPERTY, running.url());
        return running;
    }

    /** The seed's data, where a time written "today HH:mm" (such as the schedules of the day the app
     * opens on) is that time of the server's today, and "today-N HH:mm" of N days before, in epoch milliseconds. */
    private static JsonObject seed(String path) throws IOException {
        Matcher today = Pattern.compile("\"today(-\\d+)? (\\d\\d):(\\d\\d)\"")
                .matcher(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        StringBuffer json = new StringBuffer();
        while (today.find()) {
            Calendar time = Calendar.getInstance();
            if (today.group(1) != null) {
                time.add(Calendar.DAY_OF_MONTH, Integer.parseInt(today.group(1)));
            }
            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(today.group(2)));
            time.set(Calendar.MINUTE, Integer.parseInt(today.group(3)));
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            today.appendReplacement(json, String.valueOf(time.getTimeInMillis()));
        }
        return JsonParser.parseString(today.appendTail(json).toString()).getAsJsonObject();
    }

    public static CrmServer get() {
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for every path that ends with the given suffix. */
    public void on(String pathSuffix, Route route) {
        routes.put(pathSuffix, route);
    }

    /** A table of the store, made on first use. */
    public JsonArray table(String name) {
        synchronized (store) {
            if (!store.has(name)) {
                store.add(name, new JsonArray());
            }
            return store.getAsJsonArray(name);
        }
    }

    /** True while a call is being answered or was answered in the last 200 ms. */
    public static boolean busy() {
        return IN_FLIGHT.get() > 0 || System.currentTimeMillis() - lastAnswered < 200;
    }

    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;

    private void serve(HttpExchange ex) throws IOException {
        IN_FLIGHT.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            IN_FLIGHT.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestURI().getPath());
        parseForm(ex.getRequestURI().getRawQuery(), req);
        req.body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (req.body.trim().startsWith("{")) {
            req.json = JsonParser.parseString(req.body).getAsJsonObject();
        } else if (type == null || type.contains("form-urlencoded")) {
            parseForm(req.body, req);
        }
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            String v = p.getValue().trim();
            if (v.startsWith("{") && req.json.size() == 0) {
                try {
                    req.json = JsonParser.parseString(v).getAsJsonObject();
                } catch (RuntimeException notJson) {
                    // a plain value
                }
            }
        }
        JsonObject answer = new JsonObject();
        Route route = null;
        String matched = "";
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            // The longest path that ends the request's wins ("awaitSalesorder/list.do" over "order/list.do").
            if (req.path.endsWith(r.getKey()) && r.getKey().length() > matched.length()) {
                route = r.getValue();
                matched = r.getKey();
            }
        }
        if (route == null) {
            System.err.println("stub server: no route for " + req.path + " " + req.params + " " + req.json);
            answer.addProperty("result", "1");
            answer.addProperty("desc", "no such call: " + req.path);
        } else {
            try {
                Object data = route.handle(req);
                if (data instanceof Plain) {
                    Plain plain = (Plain) data;
                    send(ex, plain.bytes != null ? plain.bytes : plain.body.toString().getBytes(StandardCharsets.UTF_8),
                            plain.type != null ? plain.type : "application/json;charset=UTF-8");
                    return;
                }
                answer.addProperty("result", "0");
                answer.addProperty("desc", "");
                answer.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Fail f) {
                answer.addProperty("result", f.code);
                answer.addProperty("desc", f.getMessage());
                if ("-2".equals(f.code)) {
                    // A business error carries its details as data, as the app's checkers read it.
                    JsonObject info = new JsonObject();
                    info.addProperty("exceptionCode", f.code);
                    info.addProperty("exceptionDesc", f.getMessage());
                    answer.add("data", info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer.addProperty("result", "1");
                answer.addProperty("desc", String.valueOf(e));
            }
        }
        send(ex, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Request req) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            req.params.put(k, v);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
