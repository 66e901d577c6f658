/*
 * STAND-IN for the app's back end, the server that HandBrushHttpEngine talks to (that server can't
 * be had here). Plain Java on com.sun.net.httpserver, no framework, state in memory only.
 *
 * It speaks the engine's protocol (form POSTs, body form-urlencoded or query string) in its three
 * modes: E (saruLruid = 3DES(saruNum, key b), params = 3DES(json, the user's secretKey), reply
 * encrypted with the secretKey), K (params and reply 3DES with key a) and P (plain fields, plain
 * JSON reply). The keys a and b are read from the app's own src/main/res/values/strings.xml.
 * SMS codes are not sent anywhere: they are printed on the console and readable through
 * lastSmsCode(phone).
 *
 * On its own:   java -cp <classes>:<gson jar> stub.backend.BrushServer [port] [phone:password ...]
 * In-process:   BrushServer s = new BrushServer(); String base = s.start(0); ... s.stop();
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrushServer {

    /** Servers started in this JVM, newest last; lastSmsCode asks them. */
    private static final List<BrushServer> RUNNING = new CopyOnWriteArrayList<>();

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String keyA;
    final String keyB;
    final Backend backend = new Backend(this);
    final Map<String, String> smsCodes = new HashMap<>();

    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    /** Reads the keys from src/main/res/values/strings.xml under the working dir or a parent of it. */
    public BrushServer() {
        this(findStrings());
    }

    /** Reads the keys a and b from the given strings.xml. */
    public BrushServer(File stringsXml) {
        Map<String, String> s = readStrings(stringsXml);
        keyA = s.get("a");
        keyB = s.get("b");
        if (keyA == null || keyB == null) {
            throw new IllegalStateException("no string a or b in " + stringsXml);
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the base URL, e.g. http://127.0.0.1:7083. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        RUNNING.add(this);
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        RUNNING.remove(this);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The latest SMS code this JVM's servers sent to a phone, or null. */
    public static String lastSmsCode(String phone) {
        for (int i = RUNNING.size() - 1; i >= 0; i--) {
            BrushServer s = RUNNING.get(i);
            synchronized (s.backend) {
                String code = s.smsCodes.get(phone);
                if (code != null) {
                    return code;
                }
            }
        }
        return null;
    }

    /**
     * Registers an account as the registration request does, without an SMS code. recommenderPhone
     * may be null for an account at the top of a team. Returns the account's saruNum.
     */
    public String register(String phone, String password, String recommenderPhone) {
        synchronized (backend) {
            return backend.addUser(phone, password, recommenderPhone).saruNum;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7083;
        BrushServer server = new BrushServer();
        for (int i = 1; i < args.length; i++) {
            String[] pp = args[i].split(":", 2);
            server.register(pp[0], pp.length > 1 ? pp[1] : "123456", null);
            System.out.println("[BrushServer] account " + pp[0] + " registered");
        }
        String base = server.start(port);
        System.out.println("[BrushServer] stand-in back end listening on " + base);
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    /** A request: its plain fields (query string and form body) and its decrypted params JSON. */
    static final class Req {
        final Map<String, String> form;
        final Map<String, String> json = new HashMap<>();
        final String base;

        Req(Map<String, String> form, String base) {
            this.form = form;
            this.base = base;
        }

        /** A field from params JSON, else from the plain fields; null when absent. */
        String get(String key) {
            String v = json.get(key);
            return v != null ? v : form.get(key);
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    /** A reply that is sent as it is (text, not JSON). */
    static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (ct == null || !ct.toLowerCase().contains("json"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(form, host != null ? "http://" + host : baseUrl);
            Reply r;
            synchronized (backend) {
                r = route(path, req);
            }
            send(ex, r.status, r.type, r.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int code) {
            return new Reply(code, "text/plain; charset=UTF-8", new byte[0]);
        }
    }

    private Reply route(String path, Req req) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Backend.Route route = backend.routes.get(path);
        if (route == null && path.startsWith("/mobile/")) {
            route = backend.routes.get(path.substring("/mobile".length()));
        }
        if (route == null) {
            return backend.page(path, req);
        }
        Backend.User user = null;
        String replyKey = null;
        switch (route.mode) {
            case K:
                if (!decryptParams(req, keyA)) {
                    return Reply.status(400);
                }
                replyKey = keyA;
                break;
            case E:
            case EB:
                user = backend.userBySaru(ThreeDES.decryptThreeDESECB(req.form.get("saruLruid"), keyB));
                if (user == null) {
                    return Reply.status(401);
                }
                if (req.form.containsKey("params") && !decryptParams(req, user.secretKey)) {
                    return Reply.status(400);
                }
                replyKey = route.mode == Backend.Mode.EB ? keyB : user.secretKey;
                break;
            case M:
                user = backend.userBySaru(req.form.get("saruLruid"));
                if (user == null) {
                    return Reply.status(401);
                }
                replyKey = user.secretKey;
                break;
            case P:
                if (req.form.containsKey("saruLruid") || req.form.containsKey("saru")) {
                    user = backend.userBySaru(req.get("saruLruid", req.get("saru")));
                    if (user == null) {
                        return Reply.status(401);
                    }
                }
                break;
            case URL:
                return Reply.text(ThreeDES.encryptThreeDESECB(req.base, keyB));
            default:
                break;
        }
        Object out = route.api.call(req, user);
        String plain = out instanceof Text ? ((Text) out).text : GSON.toJson(out);
        if (replyKey == null) {
            return new Reply(200, out instanceof Text ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8",
                    plain.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.text(ThreeDES.encryptThreeDESECB(plain, replyKey));
    }

    private static boolean decryptParams(Req req, String key) {
        String p = req.form.get("params");
        if (p == null) {
            return true;
        }
        String plain = ThreeDES.decryptThreeDESECB(p, key);
        if (plain == null || plain.isEmpty()) {
            return false;
        }
        try {
            JsonObject o = JsonParser.parseString(plain).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                req.json.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Sends an SMS code: keeps it for the phone and prints it (there is no SMS gateway here). */
    String sendSms(String phone, String purpose) {
        String code = String.format("%06d", backend.random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[BrushServer] SMS to " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** True, and the code is used up, when code is the latest code sent to phone. */
    boolean checkSms(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // keys

    private static File findStrings() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "src/main/res/values/strings.xml");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("src/main/res/values/strings.xml not found from " + System.getProperty("user.dir"));
    }

    private static Map<String, String> readStrings(File f) {
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                    .getElementsByTagName("string");
            Map<String, String> out = new HashMap<>();
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                out.put(e.getAttribute("name"), e.getTextContent().trim());
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }
}
