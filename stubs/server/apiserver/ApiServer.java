/*
 * Stand-in for the app's server (host api.service.example), used by the tests and the start
 * program; not the real service. It keeps its state in memory, starts from seed.json (next to
 * this class) and computes every answer from that state and what earlier requests changed.
 * It speaks HTTPS only, with a certificate for api.service.example that keytool makes once per
 * run. The app reaches it through the JVM's https proxy settings: the proxy port answers CONNECT
 * and tunnels to the HTTPS server. Routing uses only the path.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    /** Same symbols as the app's util.Base62, so codes the app writes decode here. */
    private static final String ALPHABET = "0123456789BCDFGHJKLMNPQRSTVWXYZbcdfghjklmnpqrstvwxyz";
    private static final String[] SHORT_DOMAINS = {"short-a.example", "short-b.example"};
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";

    private static SSLContext tls;

    private final HttpServer server;
    private ServerSocket proxy;
    private final TreeMap<Long, JSONObject> actionSets = new TreeMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // lower-case email -> user
    private final Map<String, String> appUsers = new HashMap<>();        // app id -> lower-case email
    private final Map<String, String> tokens = new LinkedHashMap<>();    // app id -> gcm token
    private final List<Map<String, String>> history = new ArrayList<>();
    private final List<Map<String, String>> stamps = new ArrayList<>();
    private final List<Map<String, String>> responses = new ArrayList<>();
    private final List<Map<String, String>> scans = new ArrayList<>();
    private long nextUserId = 1;
    private long nextAnalyticsId = 1;

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Binds 127.0.0.1 on two ephemeral ports, the HTTPS server and its proxy, with a fresh copy of
     * the seed data.
     */
    public static ApiServer start() throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ApiServer api = new ApiServer(https);
        api.loadSeed();
        https.createContext("/", api::handle);
        https.start();
        api.proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(api::acceptTunnels, "apiserver-proxy");
        accept.setDaemon(true);
        accept.start();
        return api;
    }

    /** The proxy port: the app's https.proxyPort. */
    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /**
     * TLS for both ends: the server's key, and trust in its certificate for a client that sets
     * this context's socket factory.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        Path store = Files.createTempDirectory("apiserver").resolve("server.p12");
        char[] pass = "apiserver".toCharArray();
        ProcessBuilder keytool = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=api.service.example", "-ext", "SAN=dns:api.service.example",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", String.valueOf(pass));
        try {
            keytool.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
            if (keytool.start().waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            tls = context;
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "apiserver-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Answers one CONNECT (whatever host it names) and pipes the bytes to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String head = "";
            for (int ch; !head.endsWith("\r\n\r\n") && (ch = in.read()) >= 0; ) head += (char) ch;
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Only CONNECT\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(in, upstream));
            up.setDaemon(true);
            up.start();
            pipe(upstream.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    // ---- read accessors for tests (copies of the current state) ----

    /** The set as stored (with owner, listed flag and every action), or null. */
    public synchronized JSONObject actionSet(long id) {
        JSONObject set = actionSets.get(id);
        return set == null ? null : copy(set);
    }

    /** Action events from POST /rest/history: id, actionId, actionSetId, analyticsId, appId. */
    public synchronized List<Map<String, String>> historyEvents() {
        return copyList(history);
    }

    /** App id -> push token from POST /rest/gcm/register. */
    public synchronized Map<String, String> tokens() {
        return new LinkedHashMap<>(tokens);
    }

    /** The user with this email (id, email, password, firstName, lastName), or null. */
    public synchronized JSONObject user(String email) {
        JSONObject user = email == null ? null : users.get(email.toLowerCase(Locale.ROOT));
        return user == null ? null : copy(user);
    }

    /** Email of the user this app id is registered to, or null. */
    public synchronized String userForApp(String appId) {
        return appUsers.get(appId);
    }

    /** User stamps from POST /rest/user/token: id, appId, the five stamp fields and userStampId. */
    public synchronized List<Map<String, String>> userStamps() {
        return copyList(stamps);
    }

    /** Answers sent from the response form: id, actionId, actionSetId, appId, response. */
    public synchronized List<Map<String, String>> formResponses() {
        return copyList(responses);
    }

    /** Served scans (scanText and userActionSet): analyticsId, actionSetId, appId, code. */
    public synchronized List<Map<String, String>> scans() {
        return copyList(scans);
    }

    /** The id written with the app's Base62 alphabet, as in a short-a.example/&lt;code&gt; link. */
    public static String encodeId(long id) {
        if (id <= 0) return "0";
        StringBuilder sb = new StringBuilder();
        for (long v = id; v != 0; v /= ALPHABET.length()) {
            sb.append(ALPHABET.charAt((int) (v % ALPHABET.length())));
        }
        return sb.reverse().toString();
    }

    // ---- request handling ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
            String appId = ex.getRequestHeaders().getFirst("s-param-a");
            synchronized (this) {
                reply = route(method, path == null ? "" : path, query, form, appId == null ? "" : appId);
            }
        } catch (IllegalArgumentException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> q, Map<String, String> form,
            String appId) throws JSONException, IOException {
        switch (method + " " + path) {
            case "GET /rest/actionSet/scanText": return scanText(q.get("code"), appId);
            case "GET /rest/actionSet/codes": return codes(q.get("codes"));
            case "GET /rest/actionSet/searchListedActionSets": return search(q.get("query"));
            case "GET /rest/actionSet/userActionSet": return userActionSet(appId);
            case "POST /rest/actionSet/edit": return editActionSet(form, appId);
            case "POST /rest/action/edit": return editAction(form, appId);
            case "POST /rest/history": return recordHistory(form, appId);
            case "POST /rest/user/register": return register(form, appId);
            case "GET /accounts/validatePrimaryEmail": return validateEmail(q.get("primaryEmail"));
            case "POST /rest/user/token": return userStamp(form, appId);
            case "POST /rest/gcm/register": return gcmRegister(form, appId);
            case "GET /channel/subscribe": return subscribePage();
            default:
                if (method.equals("GET") && path.startsWith("/static/")) return image(path.substring("/static/".length()));
                if (path.startsWith("/actions/response/")) {
                    long actionId = parseId(path.substring("/actions/response/".length()));
                    if (method.equals("GET")) return responsePage(actionId);
                    if (method.equals("POST")) return storeResponse(actionId, form, appId);
                }
                return error(404, "Not found: " + method + " " + path);
        }
    }

    // ---- action sets ----

    private Reply scanText(String code, String appId) throws JSONException {
        long id = idFromCode(code);
        JSONObject set = actionSets.get(id);
        if (set == null) return error(404, "Unknown code: " + code);
        return json(200, withAnalytics(publicView(set), appId, code));
    }

    private Reply codes(String codes) throws JSONException {
        Set<Long> ids = new LinkedHashSet<>();
        for (String part : (codes == null ? "" : codes).split(",")) {
            long id = parseId(part.trim());
            if (actionSets.containsKey(id)) ids.add(id);
        }
        JSONArray list = new JSONArray();
        for (long id : ids) list.put(wrap(publicView(actionSets.get(id))));
        return json(200, new JSONObject().put("actionSets", list));
    }

    private Reply search(String query) throws JSONException {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        for (JSONObject set : actionSets.values()) {
            if (!set.optBoolean("listed")) continue;
            String text = (set.optString("title") + "\n" + set.optString("description")).toLowerCase(Locale.ROOT);
            if (text.contains(needle)) list.put(wrap(publicView(set)));
        }
        return json(200, new JSONObject().put("actionSets", list));
    }

    private Reply userActionSet(String appId) throws JSONException {
        String email = appUsers.get(appId);
        if (email == null) return error(404, "No user is registered with this app");
        JSONObject set = ownedSet(email);
        if (set == null) return error(404, "The user has no action set");
        return json(200, withAnalytics(ownerView(set), appId, ""));
    }

    private Reply editActionSet(Map<String, String> form, String appId) throws JSONException {
        JSONObject set = actionSets.get(parseId(form.get("id")));
        if (set == null) return error(404, "Unknown action set: " + form.get("id"));
        if (!ownsSet(appId, set)) return error(403, "This app may not edit that action set");
        String title = form.get("title");
        if (title != null && title.trim().isEmpty()) return error(400, "Title is required");
        if (title != null) set.put("title", title);
        if (form.containsKey("description")) set.put("description", form.get("description"));
        touch(set);
        return json(200, wrap(ownerView(set)));
    }

    private Reply editAction(Map<String, String> form, String appId) throws JSONException {
        long actionId = parseId(form.get("id"));
        JSONObject set = setOfAction(actionId);
        if (set == null) return error(404, "Unknown action: " + form.get("id"));
        if (!ownsSet(appId, set)) return error(403, "This app may not edit that action");
        String visibility = form.get("visibility");
        if (visibility != null && !visibility.equals("PUBLIC") && !visibility.equals("PRIVATE")) {
            return error(400, "Visibility must be PUBLIC or PRIVATE");
        }
        JSONObject action = findAction(set, actionId);
        if (form.get("title") != null) action.put("title", form.get("title"));
        if (form.get("type") != null && !form.get("type").isEmpty()) action.put("type", form.get("type"));
        String active = form.containsKey("active") ? form.get("active") : form.get("isActive");
        if (active != null) action.put("active", Boolean.parseBoolean(active));
        if (visibility != null) action.put("visibility", visibility);
        JSONObject data = action.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
            action.put("data", data);
        }
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getKey().startsWith("actionData.") && e.getKey().length() > "actionData.".length()) {
                data.put(e.getKey().substring("actionData.".length()), e.getValue());
            }
        }
        touch(set);
        return json(200, wrap(ownerView(set)));
    }

    private Reply recordHistory(Map<String, String> form, String appId) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("id", String.valueOf(history.size() + 1));
        for (String key : new String[] {"actionId", "actionSetId", "analyticsId"}) {
            String value = form.get(key) == null ? "0" : form.get(key).trim();
            if (!value.matches("\\d+")) return error(400, key + " must be a number");
            event.put(key, value);
        }
        event.put("appId", appId);
        history.add(event);
        return text(200, event.get("id"));
    }

    // ---- users, stamps, push tokens ----

    private Reply register(Map<String, String> form, String appId) throws JSONException {
        String email = form.containsKey("primaryEmail") ? form.get("primaryEmail") : form.get("email");
        email = email == null ? "" : email.trim();
        String password = form.get("password") == null ? "" : form.get("password");
        if (!EMAIL.matcher(email).matches()) return error(400, "Please enter a valid email address");
        if (password.isEmpty()) return error(400, "Password is required");
        String key = email.toLowerCase(Locale.ROOT);
        JSONObject user = users.get(key);
        if (user == null) {
            user = new JSONObject().put("id", nextUserId++).put("email", email).put("password", password)
                    .put("firstName", orEmpty(form.get("firstName"))).put("lastName", orEmpty(form.get("lastName")));
            users.put(key, user);
        } else if (!user.getString("password").equals(password)) {
            return error(401, "Wrong email or password");
        }
        String app = orEmpty(form.get("appId")).isEmpty() ? appId : form.get("appId");
        if (!app.isEmpty()) appUsers.put(app, key);
        return text(200, String.valueOf(user.getLong("id")));
    }

    private Reply validateEmail(String email) throws JSONException {
        String value = email == null ? "" : email.trim();
        if (!EMAIL.matcher(value).matches()) return error(400, "Please enter a valid email address");
        if (users.containsKey(value.toLowerCase(Locale.ROOT))) return error(400, "This email address is already registered");
        return text(200, value);
    }

    private Reply userStamp(Map<String, String> form, String appId) {
        Map<String, String> stamp = new LinkedHashMap<>();
        stamp.put("id", String.valueOf(stamps.size() + 1));
        stamp.put("appId", appId);
        for (String key : new String[] {"userName", "userEmail", "userPhone", "userAdditionalDetails", "userProfession", "userStampId"}) {
            stamp.put(key, orEmpty(form.get(key)));
        }
        stamps.add(stamp);
        return text(200, stamp.get("id"));
    }

    private Reply gcmRegister(Map<String, String> form, String appId) {
        String token = orEmpty(form.get("gcmToken")).trim();
        if (token.isEmpty()) return error(400, "gcmToken is required");
        tokens.put(appId, token);
        return text(200, token);
    }

    // ---- web pages ----

    private Reply responsePage(long actionId) {
        JSONObject set = setOfAction(actionId);
        JSONObject action = set == null ? null : findAction(set, actionId);
        if (action == null || !"RESPONSE".equals(action.optString("type"))) {
            return new Reply(404, HTML, page("Not found", "<p>There is no response form " + actionId + ".</p>"));
        }
        String question = action.optJSONObject("data") == null ? "" : action.optJSONObject("data").optString("question");
        String body = "<h1>" + esc(action.optString("title")) + "</h1>\n"
                + "<p>" + esc(set.optString("title")) + "</p>\n"
                + "<form id=\"form\" onsubmit=\"return sendResponse()\">\n"
                + "<label for=\"response\">" + esc(question.isEmpty() ? "Your response" : question) + "</label><br>\n"
                + "<textarea id=\"response\" name=\"response\" rows=\"5\"></textarea><br>\n"
                + "<button type=\"submit\">Send</button>\n</form>\n"
                + "<p id=\"done\" hidden>Thank you, your response has been sent.</p>\n"
                + "<script>\nfunction sendResponse() {\n"
                + "  var xhr = new XMLHttpRequest();\n"
                + "  xhr.open('POST', '/actions/response/" + actionId + "');\n"
                + "  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  xhr.onload = function () {\n"
                + "    if (xhr.status !== 200) return;\n"
                + "    document.getElementById('form').hidden = true;\n"
                + "    document.getElementById('done').hidden = false;\n"
                + "    if (window.Android && Android.onResponseSent) Android.onResponseSent();\n"
                + "  };\n"
                + "  xhr.send('response=' + encodeURIComponent(document.getElementById('response').value));\n"
                + "  return false;\n}\n</script>";
        return new Reply(200, HTML, page(action.optString("title"), body));
    }

    private Reply storeResponse(long actionId, Map<String, String> form, String appId) {
        JSONObject set = setOfAction(actionId);
        JSONObject action = set == null ? null : findAction(set, actionId);
        if (action == null || !"RESPONSE".equals(action.optString("type"))) return error(404, "No response form " + actionId);
        String response = orEmpty(form.get("response")).trim();
        if (response.isEmpty()) return error(400, "The response is empty");
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("id", String.valueOf(responses.size() + 1));
        entry.put("actionId", String.valueOf(actionId));
        entry.put("actionSetId", String.valueOf(set.optLong("id")));
        entry.put("appId", appId);
        entry.put("response", response);
        responses.add(entry);
        return text(200, entry.get("id"));
    }

    private Reply subscribePage() {
        StringBuilder items = new StringBuilder();
        for (JSONObject set : actionSets.values()) {
            if (!set.optBoolean("listed")) continue;
            items.append("<li>").append(esc(set.optString("title"))).append(" <small>")
                    .append(esc(set.optString("label"))).append("</small></li>\n");
        }
        String body = "<h1>Subscribe</h1>\n<p>Get notified when these channels post news.</p>\n<ul>\n" + items + "</ul>";
        return new Reply(200, HTML, page("Subscribe", body));
    }

    /** A placeholder image that ships beside seed.json. */
    private static Reply image(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) return error(404, "Not found: /static/" + name);
            return new Reply(200, "image/png", in.readAllBytes());
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    // ---- state helpers ----

    private void loadSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside ApiServer");
            JSONObject seed = new JSONObject(readBody(in));
            JSONArray seedUsers = seed.getJSONArray("users");
            for (int i = 0; i < seedUsers.length(); i++) {
                JSONObject user = seedUsers.getJSONObject(i);
                users.put(user.getString("email").toLowerCase(Locale.ROOT), user);
                nextUserId = Math.max(nextUserId, user.getLong("id") + 1);
            }
            JSONArray sets = seed.getJSONArray("actionSets");
            for (int i = 0; i < sets.length(); i++) {
                JSONObject set = sets.getJSONObject(i);
                actionSets.put(set.getLong("id"), set);
            }
        } catch (JSONException e) {
            throw new IOException("Bad seed.json: " + e.getMessage(), e);
        }
    }

    /** The id a short link names, or -1: [http(s)://]short-a.example/&lt;code&gt; or short-b.example. */
    private static long idFromCode(String code) {
        if (code == null) return -1;
        String rest = code.trim().replaceFirst("(?i)^https?://", "");
        for (String domain : SHORT_DOMAINS) {
            if (rest.toLowerCase(Locale.ROOT).startsWith(domain + "/")) {
                String encoded = rest.substring(domain.length() + 1).split("[/?#]", 2)[0];
                return decodeId(encoded);
            }
        }
        return -1;
    }

    private static long decodeId(String encoded) {
        if (encoded.isEmpty() || encoded.length() > 10) return -1;
        long value = 0;
        for (char c : encoded.toCharArray()) {
            int digit = ALPHABET.indexOf(c);
            if (digit < 0) return -1;
            value = value * ALPHABET.length() + digit;
        }
        return value;
    }

    private static long parseId(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject withAnalytics(JSONObject view, String appId, String code) throws JSONException {
        long analyticsId = nextAnalyticsId++;
        Map<String, String> scan = new LinkedHashMap<>();
        scan.put("analyticsId", String.valueOf(analyticsId));
        scan.put("actionSetId", String.valueOf(view.optLong("id")));
        scan.put("appId", appId);
        scan.put("code", code == null ? "" : code);
        scans.add(scan);
        return wrap(view).put("analytics", new JSONObject().put("id", analyticsId));
    }

    private JSONObject ownedSet(String email) {
        for (JSONObject set : actionSets.values()) {
            if (email.equalsIgnoreCase(set.optString("owner"))) return set;
        }
        return null;
    }

    private boolean ownsSet(String appId, JSONObject set) {
        String email = appUsers.get(appId);
        return email != null && email.equalsIgnoreCase(set.optString("owner"));
    }

    private JSONObject setOfAction(long actionId) {
        for (JSONObject set : actionSets.values()) {
            if (findAction(set, actionId) != null) return set;
        }
        return null;
    }

    private static JSONObject findAction(JSONObject set, long actionId) {
        JSONArray relations = set.optJSONArray("actionRelations");
        for (int i = 0; relations != null && i < relations.length(); i++) {
            JSONObject action = relations.optJSONObject(i) == null ? null : relations.optJSONObject(i).optJSONObject("action");
            if (action != null && action.optLong("id", -1) == actionId) return action;
        }
        return null;
    }

    /** Sets updatedDate to now, and always later than before, so the app sees a change. */
    private static void touch(JSONObject set) throws JSONException {
        Instant next = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        try {
            Instant previous = Instant.parse(set.optString("updatedDate"));
            if (!next.isAfter(previous)) next = previous.plusMillis(1);
        } catch (RuntimeException e) {
            // an unreadable old date is simply replaced
        }
        set.put("updatedDate", next.toString());
    }

    /** What a scanner sees: no owner, only active PUBLIC actions. */
    private static JSONObject publicView(JSONObject set) throws JSONException {
        JSONObject view = ownerView(set);
        JSONArray kept = new JSONArray();
        JSONArray relations = view.optJSONArray("actionRelations");
        for (int i = 0; relations != null && i < relations.length(); i++) {
            JSONObject action = relations.getJSONObject(i).optJSONObject("action");
            if (action != null && action.optBoolean("active") && "PUBLIC".equals(action.optString("visibility"))) {
                kept.put(relations.getJSONObject(i));
            }
        }
        if (relations != null) view.put("actionRelations", kept);
        return view;
    }

    /** What the owner edits: every action, without the owner's email. */
    private static JSONObject ownerView(JSONObject set) throws JSONException {
        JSONObject view = copy(set);
        view.remove("owner");
        return view;
    }

    private static JSONObject wrap(JSONObject set) throws JSONException {
        return new JSONObject().put("actionSet", set);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, String>> copyList(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ---- plumbing ----

    private static Reply json(int status, JSONObject body) {
        return new Reply(status, JSON, body.toString());
    }

    private static Reply text(int status, String body) {
        return new Reply(status, TEXT, body);
    }

    private static Reply error(int status, String message) {
        try {
            return json(status, new JSONObject().put("message", message));
        } catch (JSONException e) {
            return text(status, message);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
