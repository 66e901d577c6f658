// Stand-in for the servers the bundled SDK modules call (their real hosts are not reachable from
// here): the remote-config server (hmas_sdk), the event-report server (Postbe3) and the face-auth
// service (realmefaceauthsdk: police face authentication, result query, 1:1 face comparison and
// ID-card verification). Plain Java (com.sun.net.httpserver) with its state in memory. Point the
// modules at it with the system property selrelia.server=http://127.0.0.1:PORT.
// Run on its own: java -cp <classes>:<gson jar> stub.sdkserver.SdkServer [port] [--app token:key]...
package stub.sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Runs an in-memory HTTP server on the loopback address that answers three kinds of request:
 * config lookups, event reports, and face or ID-card verification. A config lookup is checked
 * against a SHA-256 sign over the nonce, the timestamp and the sorted global filters. It then
 * returns, per requested id, the stored entry whose conditions all hold, and the entry with the
 * most conditions wins. Reports must carry a batchId equal to the MD5 of the concatenated burying
 * ids, and an HMAC sign when their token is registered; events are kept once per burying id. Face
 * requests need a token registered beforehand through registerApp, and a submission's seq id is
 * what a later result query looks up.
 */
public final class SdkServer {
    private static final String FACE_APP = "realme_face_auth_sdk";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final AtomicLong sequence = new AtomicLong(1000);
    /** app_token -> app key (signature secret). */
    private final Map<String, String> appKeys = new HashMap<>();
    /** Config entries by app name + config id; each holds its filter conditions and content. */
    private final Map<String, List<ConfigEntry>> configs = new HashMap<>();
    /** Reported events by burying id. */
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    /** Submitted verifications by seq id. */
    private final Map<String, Verification> verifications = new HashMap<>();
    /** Uploaded pictures by file id. */
    private final Map<String, byte[]> files = new HashMap<>();

    private static final class ConfigEntry {
        final Map<String, String> conditions;
        final String content;

        ConfigEntry(Map<String, String> conditions, String content) {
            this.conditions = conditions;
            this.content = content;
        }
    }

    private static final class Verification {
        String orderId;
        String respCode;
        String message;
        String score;
        List<String> fileIds = new ArrayList<>();
    }

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v1/multitask_config", this::config);
        server.createContext("/api/jpostbeApi/userAction/save", this::report);
        server.createContext("/api/v1/face/authority", ex -> submit(ex, "video_pic"));
        server.createContext("/api/v1/idcard/verify", ex -> submit(ex, "id_front_pic", "id_negative_pic"));
        server.createContext("/api/v1/face/result", this::result);
        server.createContext("/api/v1/face/compare", this::compare);
        // The face SDK's own configs, as its operator would have set them up.
        putConfig(FACE_APP, "config_postbe", null, "{\"package_num\":10,\"max_cache_record\":10,\"retry_times\":1}");
        putConfig(FACE_APP, "config_network_timeout", null, "30");
        putConfig(FACE_APP, "config_anti_hack", null, "{\"pic_size\":100}");
        putConfig(FACE_APP, "config_face_center", null, "{\"pic_size\":100,\"query_timeout\":[30,60,90],\"request_timeout\":[10,15,30]}");
        putConfig(FACE_APP, "config_face_1v1", null, "{\"pic_size\":100,\"timeout\":[10,15,30]}");
        putConfig(FACE_APP, "config_idcard_auth", null, "{\"pic_size\":100,\"query_timeout\":[30,60,90],\"request_timeout\":[10,15,30]}");
    }

    public String start() {
        server.start();
        return url();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets app_token sign its face-auth requests with key; reports of the token are checked too. */
    public synchronized void registerApp(String token, String key) {
        appKeys.put(token, key);
    }

    /** Sets a config; conditions (filter key -> value, may be null) must all match a request. */
    public synchronized void putConfig(String app, String configId, Map<String, String> conditions, String content) {
        Map<String, String> cond = conditions == null ? new HashMap<>() : new HashMap<>(conditions);
        List<ConfigEntry> list = configs.computeIfAbsent(app + "/" + configId, k -> new ArrayList<>());
        list.removeIf(e -> e.conditions.equals(cond));
        list.add(new ConfigEntry(cond, content));
    }

    /** The events reported so far. */
    public synchronized List<JsonObject> reportedEvents() {
        return new ArrayList<>(events.values());
    }

    // ---- remote config ------------------------------------------------------------------------

    private void config(HttpExchange ex) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, "{\"message\":\"body is not a JSON object\"}");
            return;
        }
        Map<String, String> global = stringMap(req.get("global_filter"));
        StringBuilder signed = new StringBuilder("nonce=").append(str(req, "nonce"))
                .append("&timestamp=").append(str(req, "timestamp"));
        for (Map.Entry<String, String> e : new TreeMap<>(global).entrySet()) {
            signed.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        boolean signOk = str(req, "nonce") != null && str(req, "timestamp") != null
                && hex(digest("SHA-256", signed.toString().getBytes(StandardCharsets.UTF_8))).equals(str(req, "sign"));
        JsonArray answer = new JsonArray();
        JsonArray data = req.has("data") && req.get("data").isJsonArray() ? req.getAsJsonArray("data") : new JsonArray();
        for (JsonElement item : data) {
            JsonObject single = item.getAsJsonObject();
            String configId = str(single, "config_id");
            JsonObject entry = new JsonObject();
            entry.addProperty("config_id", configId);
            if (!signOk) {
                entry.addProperty("response_code", "10003");
                entry.addProperty("message", "sign error");
            } else {
                Map<String, String> filters = new HashMap<>(global);
                try {
                    filters.putAll(stringMap(JsonParser.parseString(str(single, "filter_info")).getAsJsonObject()));
                } catch (RuntimeException ignored) {
                    // no extra filters
                }
                ConfigEntry match = match(str(single, "app_name") + "/" + configId, filters);
                if (match == null) {
                    entry.addProperty("response_code", "10001");
                    entry.addProperty("message", "no config " + configId + " for these filters");
                } else {
                    entry.addProperty("response_code", "10000");
                    entry.addProperty("filter_result", match.content);
                    entry.addProperty("message", "success");
                }
            }
            answer.add(entry);
        }
        send(ex, 200, answer.toString());
    }

    /** The entry whose conditions all hold, preferring the one with most conditions. */
    private synchronized ConfigEntry match(String key, Map<String, String> filters) {
        ConfigEntry best = null;
        for (ConfigEntry e : configs.getOrDefault(key, new ArrayList<>())) {
            boolean ok = true;
            for (Map.Entry<String, String> c : e.conditions.entrySet()) {
                ok &= c.getValue().equals(filters.get(c.getKey()));
            }
            if (ok && (best == null || e.conditions.size() > best.conditions.size())) {
                best = e;
            }
        }
        return best;
    }

    // ---- event report -------------------------------------------------------------------------

    private void report(HttpExchange ex) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 200, reportAnswer("90099", "body is not a JSON object"));
            return;
        }
        for (String field : new String[]{"appToken", "appName", "appVersion", "deviceId"}) {
            if (isEmpty(str(req, field))) {
                send(ex, 200, reportAnswer("90102", field + " is missing"));
                return;
            }
        }
        JsonArray infos = req.has("buryingInfo") && req.get("buryingInfo").isJsonArray()
                ? req.getAsJsonArray("buryingInfo") : new JsonArray();
        if (infos.size() == 0) {
            send(ex, 200, reportAnswer("90104", "buryingInfo is empty"));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (JsonElement info : infos) {
            ids.append(str(info.getAsJsonObject(), "buryingId"));
        }
        if (!hex(digest("MD5", ids.toString().getBytes(StandardCharsets.UTF_8))).equals(str(req, "batchId"))) {
            send(ex, 200, reportAnswer("90103", "batchId does not match the records"));
            return;
        }
        String key;
        synchronized (this) {
            key = appKeys.get(str(req, "appToken"));
        }
        if (key != null) {
            StringBuilder signed = new StringBuilder("POST");
            for (Map.Entry<String, JsonElement> e : new TreeMap<>(req.asMap()).entrySet()) {
                if (e.getKey().equals("sign") || e.getKey().equals("buryingInfo") || e.getValue().isJsonNull()) {
                    continue;
                }
                if (!e.getKey().equals("appName")) {
                    signed.append('&');
                }
                signed.append(e.getKey()).append('=').append(e.getValue().getAsString());
            }
            if (!hmac(key, signed.toString()).equals(str(req, "sign"))) {
                send(ex, 200, reportAnswer("90105", "sign error"));
                return;
            }
        }
        int added = 0;
        synchronized (this) {
            for (JsonElement info : infos) {
                JsonObject event = info.getAsJsonObject().deepCopy();
                event.addProperty("appToken", str(req, "appToken"));
                event.addProperty("deviceId", str(req, "deviceId"));
                if (events.put(str(event, "buryingId"), event) == null) {
                    added++;
                }
            }
        }
        send(ex, 200, reportAnswer("90000", "saved " + added + " new of " + infos.size()));
    }

    private String reportAnswer(String code, String message) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("respCode", code);
        answer.put("respMsg", message);
        return gson.toJson(answer);
    }

    // ---- face authentication ------------------------------------------------------------------

    /** Authority or ID-card submission: checks, stores the pictures and decides the result. */
    private void submit(HttpExchange ex, String... pictureFields) throws IOException {
        Map<String, String> form = parseQuery(body(ex));
        String error = checkSigned(ex, "POST", form, Arrays.asList(pictureFields),
                "full_name", "id_number", "order_id", "order_date", "app_token");
        if (error != null) {
            send(ex, 200, error);
            return;
        }
        Verification v = new Verification();
        v.orderId = form.get("order_id");
        boolean picturesOk = true;
        for (String field : pictureFields) {
            byte[] picture = decodeBase64(form.get(field));
            picturesOk &= picture != null && readImage(picture) != null;
            if (picture != null) {
                v.fileIds.add(storeFile(picture));
            }
        }
        if (!validIdNumber(form.get("id_number"))) {
            v.respCode = "01";
            v.message = "ID number does not exist";
        } else if (!picturesOk) {
            v.respCode = "02";
            v.message = "picture is not an image";
        } else {
            v.respCode = "00";
            v.message = "verified";
            v.score = pictureFields.length == 1 ? "1.00" : null;
        }
        String seqId = "S" + sequence.incrementAndGet();
        synchronized (this) {
            verifications.put(seqId, v);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("return_code", "90000");
        answer.addProperty("return_message", "accepted");
        answer.addProperty("seq_id", seqId);
        send(ex, 200, answer.toString());
    }

    private void result(HttpExchange ex) throws IOException {
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String error = checkSigned(ex, "GET", query, new ArrayList<>(), "seq_id", "order_id", "app_token");
        if (error != null) {
            send(ex, 200, error);
            return;
        }
        Verification v;
        synchronized (this) {
            v = verifications.get(query.get("seq_id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("seq_id", query.get("seq_id"));
        answer.addProperty("order_id", query.get("order_id"));
        if (v == null || !v.orderId.equals(query.get("order_id"))) {
            answer.addProperty("return_code", "90004");
            answer.addProperty("return_message", "no such verification");
            answer.addProperty("resp_code", "");
        } else {
            answer.addProperty("return_code", "90000");
            answer.addProperty("return_message", v.message);
            answer.addProperty("resp_code", v.respCode);
            answer.addProperty("mp_ssim", v.score);
            JsonArray fileList = new JsonArray();
            for (String id : v.fileIds) {
                JsonObject file = new JsonObject();
                file.addProperty("file_id", id);
                fileList.add(file);
            }
            answer.add("file_list", fileList);
        }
        send(ex, 200, answer.toString());
    }

    private void compare(HttpExchange ex) throws IOException {
        Map<String, String> form = parseQuery(body(ex));
        String error = checkSigned(ex, "POST", form, Arrays.asList("image1", "image2"), "order_id", "app_token");
        if (error != null) {
            send(ex, 200, error);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("return_code", "90000");
        answer.addProperty("order_id", form.get("order_id"));
        answer.addProperty("seq_id", "S" + sequence.incrementAndGet());
        BufferedImage a = readImage(decodeBase64(form.get("image1")));
        BufferedImage b = readImage(decodeBase64(form.get("image2")));
        if (a == null || b == null) {
            answer.addProperty("resp_code", "02");
            answer.addProperty("return_message", "picture is not an image");
        } else {
            double score = similarity(a, b);
            answer.addProperty("mp_ssim", String.format(java.util.Locale.ROOT, "%.2f", score));
            answer.addProperty("resp_code", score >= 0.8 ? "00" : "01");
            answer.addProperty("return_message", score >= 0.8 ? "same person" : "not the same person");
        }
        send(ex, 200, answer.toString());
    }

    /**
     * Checks required fields, the app token and the sign: HmacSHA256 under the app key of
     * METHOD + url (as the client addressed it, without query) + the values sorted by name, where
     * the listed picture fields count as the upper-case MD5 of their value. Null when all is well,
     * else the failure answer.
     */
    private String checkSigned(HttpExchange ex, String method, Map<String, String> params, List<String> md5Fields,
                               String... required) {
        List<String> needed = new ArrayList<>(Arrays.asList(required));
        needed.addAll(md5Fields);
        needed.add("sign");
        for (String field : needed) {
            if (isEmpty(params.get(field))) {
                return failure("90001", field + " is missing");
            }
        }
        String key;
        synchronized (this) {
            key = appKeys.get(params.get("app_token"));
        }
        if (key == null) {
            return failure("90002", "app_token is not registered");
        }
        StringBuilder signed = new StringBuilder(method).append("http://")
                .append(ex.getRequestHeaders().getFirst("Host")).append(ex.getRequestURI().getPath());
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || isEmpty(e.getValue())) {
                continue;
            }
            signed.append(md5Fields.contains(e.getKey())
                    ? hex(digest("MD5", e.getValue().getBytes(StandardCharsets.UTF_8))).toUpperCase()
                    : e.getValue());
        }
        return hmac(key, signed.toString()).equals(params.get("sign")) ? null : failure("90003", "sign error");
    }

    private String failure(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("return_code", code);
        answer.addProperty("return_message", message);
        answer.addProperty("resp_code", "");
        return answer.toString();
    }

    private synchronized String storeFile(byte[] data) {
        String id = "F" + sequence.incrementAndGet();
        files.put(id, data);
        return id;
    }

    /** 18-digit numbers need the GB 11643 check character; 15-digit (old) numbers only digits. */
    static boolean validIdNumber(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 1 minus the mean grey-level difference of the two images scaled to 16 x 16. */
    static double similarity(BufferedImage a, BufferedImage b) {
        double diff = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                diff += Math.abs(grey(a, x, y) - grey(b, x, y));
            }
        }
        return 1 - diff / (256 * 255.0);
    }

    private static double grey(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x * image.getWidth() / 16, y * image.getHeight() / 16);
        return 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
    }

    private static BufferedImage readImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- plumbing -----------------------------------------------------------------------------

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseQuery(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static Map<String, String> stringMap(JsonElement element) {
        Map<String, String> map = new HashMap<>();
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return map;
    }

    private static String str(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = 8090;
        SdkServer server = null;
        List<String[]> apps = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--app") && i + 1 < args.length) {
                apps.add(args[++i].split(":", 2));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        server = new SdkServer(port);
        for (String[] app : apps) {
            server.registerApp(app[0], app.length > 1 ? app[1] : "");
        }
        System.out.println("SDK stand-in server on " + server.start() + " (run the app with -Dselrelia.server=" + server.url() + ")");
    }
}
