/*
 * STAND-IN for the cloud-drive server that com.velvovik.library talks to (HttpEngine's API base,
 * the upload server of UploadRunnable and the thumbnail address of DownloadRunnable), which can't
 * be had here. Plain Java on com.sun.net.httpserver, state in memory only: accounts, tokens,
 * mounts, files with a change log for /1/file/compare, chunked upload sessions and stored file
 * contents (by SHA-1 filehash) for downloads with Range resume.
 *
 * Protocol, as the library speaks it: GET query strings or form-urlencoded POST bodies; signed
 * requests carry sign = urlencode(base64(HMAC-SHA1(values sorted by name, joined by "\n"),
 * client secret)); replies are JSON, errors carry error_code and error_msg (OAuth errors: error,
 * error_description).
 *
 * On its own:   java -cp target/classes:<gson jar> stub.cloud.CloudServer [port]
 * In-process:   CloudServer s = new CloudServer(); String base = s.start(0); ... s.stop();
 * The library is pointed at it with the system property velvovik.server=<base>.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    /** The client registered with this server (the library's Config.CLIENT_ID / CLIENT_SECRET). */
    public static final String CLIENT_ID = "velvovik_android";
    public static final String CLIENT_SECRET = "velvovik_android_secret";

    static class Account {
        int id;
        String name;
        String email;
        String password;
        int mountId;
    }

    static class Entry {
        String fullpath;
        int dir;
        String filehash = "";
        long filesize;
        String hash;
        int version;
        long createDateline;
        long lastDateline;
        int creatorId;
        String creatorName;
        int changeVersion;
        boolean deleted;
    }

    static class Mount {
        int id;
        int ownerId;
        String name;
        int changeVersion;
        final Map<String, Entry> entries = new TreeMap<String, Entry>();
    }

    static class Upload {
        Account account;
        Mount mount;
        String fullpath;
        String filehash;
        long filesize;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private final Map<String, Account> accountsByEmail = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, Account> refreshTokens = new HashMap<String, Account>();
    private final Map<Integer, Mount> mounts = new HashMap<Integer, Mount>();
    private final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
    /** create_file replies waiting for their upload, by the path hash they hand out. */
    private final Map<String, Upload> pending = new HashMap<String, Upload>();
    private final Map<String, Upload> sessions = new HashMap<String, Upload>();
    private final Map<String, Integer> deviceBinds = new HashMap<String, Integer>();
    private int nextId = 1;

    private HttpServer server;
    private ExecutorService executor;
    private String base;

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String getBase() {
        return base;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        CloudServer s = new CloudServer();
        System.out.println("cloud stand-in listening on " + s.start(port)
                + "  (point the library at it: -Dvelvovik.server=" + s.getBase() + ")");
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private static final class Reply {
        final int code;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int code, JsonObject json) {
            this.code = code;
            this.body = json.toString().getBytes(StandardCharsets.UTF_8);
            headers.put("Content-Type", "application/json; charset=utf-8");
        }

        Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                reply = route(ex, ex.getRequestURI().getPath(), p, body);
            }
        } catch (Exception e) {
            reply = error(500, 50000, "server error: " + e);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(HttpExchange ex, String path, Map<String, String> p, byte[] body) throws Exception {
        switch (path) {
            case "/oauth2/token": return token(p);
            case "/1/account/regist": return register(p);
            case "/1/account/findpassword": return findPassword(p);
            case "/1/account/check_oauth": return checkOauth(p);
            case "/1/account/info": return accountInfo(p);
            case "/1/account/mount": return accountMounts(p);
            case "/1/account/device": return device(p);
            case "/1/file/create_file": return createFile(p, false);
            case "/1/file/create_folder": return createFile(p, true);
            case "/1/file/del": return delete(p);
            case "/1/file/info": return info(p);
            case "/1/file/get_url_by_filehash": return urlsByHash(p);
            case "/1/file/compare": return compare(p);
            case "/upload_init": return uploadInit(ex);
            case "/upload_part": return uploadPart(ex, body);
            case "/upload_finish": return uploadFinish(ex);
            case "/upload_abort": return uploadAbort(ex);
            case "/index/thumb":
            case "/1/file/thumbnail": return download(ex, p);
            default: return error(404, 40400, "no such api: " + path);
        }
    }

    // ---- accounts ----

    private Reply token(Map<String, String> p) {
        if (!CLIENT_ID.equals(p.get("client_id"))) {
            return oauthError(401, "invalid_client", "unknown client");
        }
        Account account;
        if ("password".equals(p.get("grant_type"))) {
            account = accountsByEmail.get(lower(p.get("username")));
            if (account == null || !account.password.equals(p.get("password"))) {
                return oauthError(400, "invalid_grant", "wrong account or password");
            }
        } else if ("refresh_token".equals(p.get("grant_type"))) {
            if (!CLIENT_SECRET.equals(p.get("client_secret"))) {
                return oauthError(401, "invalid_client", "wrong client secret");
            }
            account = refreshTokens.remove(p.get("refresh_token"));
            if (account == null) {
                return oauthError(400, "invalid_grant", "refresh token is not valid");
            }
        } else {
            return oauthError(400, "unsupported_grant_type", "grant_type " + p.get("grant_type"));
        }
        return new Reply(200, issueTokens(account));
    }

    private JsonObject issueTokens(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        refreshTokens.put(refresh, account);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", refresh);
        // This stub reports a one-hour lifetime but never removes an access token from tokens, so
        // a token stays valid until the server stops. A client's expiry and refresh handling is
        // therefore never forced by this stub; only a refresh_token grant ends a refresh token,
        // and it leaves the old access token valid.
        o.addProperty("expires_in", 3600);
        return o;
    }

    /** Signs in with a key that is the live token of another session of the same account. */
    private Reply checkOauth(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account account = tokens.get(p.get("key"));
        if (account == null) {
            return oauthError(400, "invalid_grant", "key is not valid");
        }
        return new Reply(200, issueTokens(account));
    }

    private Reply register(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        String email = lower(p.get("email"));
        String name = p.get("name");
        String password = p.get("password");
        if (email.isEmpty() || !email.contains("@") || name == null || name.isEmpty()) {
            return error(400, 40001, "name and a valid email are required");
        }
        if (password == null || password.length() < 6) {
            return error(400, 40002, "password must have at least 6 characters");
        }
        if (accountsByEmail.containsKey(email)) {
            return error(409, 40901, "email already registered");
        }
        Account a = new Account();
        a.id = nextId++;
        a.name = name;
        a.email = email;
        a.password = password;
        Mount m = new Mount();
        m.id = nextId++;
        m.ownerId = a.id;
        m.name = name;
        mounts.put(m.id, m);
        a.mountId = m.id;
        accountsByEmail.put(email, a);
        JsonObject o = new JsonObject();
        o.addProperty("member_id", a.id);
        return new Reply(200, o);
    }

    private Reply findPassword(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        if (!accountsByEmail.containsKey(lower(p.get("email")))) {
            return error(404, 40401, "no account with this email");
        }
        JsonObject o = new JsonObject();
        o.addProperty("email", lower(p.get("email")));
        return new Reply(200, o);
    }

    private Reply accountInfo(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("member_id", a.id);
        o.addProperty("member_name", a.name);
        o.addProperty("member_email", a.email);
        o.addProperty("member_phone", "");
        o.addProperty("avatar", "");
        o.addProperty("yunku_count", 1);
        o.add("favorite_names", new JsonObject());
        return new Reply(200, o);
    }

    private Reply accountMounts(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        Mount m = mounts.get(a.mountId);
        long used = 0;
        for (Entry e : m.entries.values()) {
            if (!e.deleted) used += e.filesize;
        }
        JsonObject mount = new JsonObject();
        mount.addProperty("mount_id", m.id);
        mount.addProperty("member_id", a.id);
        mount.addProperty("member_name", a.name);
        mount.addProperty("member_email", a.email);
        mount.addProperty("member_type", 0);
        mount.addProperty("org_id", m.id);
        mount.addProperty("org_name", m.name);
        mount.addProperty("size_use", used);
        mount.addProperty("size_total", 10L * 1024 * 1024 * 1024);
        mount.addProperty("size_org_use", used);
        mount.addProperty("size_org_total", 10L * 1024 * 1024 * 1024);
        // the owner's rights on the mount, as a JSON text
        mount.addProperty("property", "{\"permissions\":[\"file_read\",\"file_write\",\"file_preview\","
                + "\"file_upload\",\"file_delete\",\"file_history\",\"org_admin\"]}");
        JsonArray list = new JsonArray();
        list.add(mount);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return new Reply(200, o);
    }

    private Reply device(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        if (empty(p.get("device"))) {
            return error(400, 40003, "device is required");
        }
        deviceBinds.put(p.get("device"), a.id);
        return new Reply(200, new JsonObject());
    }

    /** Member id the device was bound to, or null. */
    public synchronized Integer deviceOwner(String device) {
        return deviceBinds.get(device);
    }

    // ---- files ----

    private Reply createFile(Map<String, String> p, boolean folder) throws Exception {
        Reply bad = checkSign(p, "filehash", "filesize");
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        Mount m = mountOf(a, p);
        if (m == null) return error(403, 40301, "no access to mount " + p.get("mount_id"));
        String fullpath = p.get("fullpath");
        if (empty(fullpath)) return error(400, 40004, "fullpath is required");
        JsonObject o = new JsonObject();
        if (folder || fullpath.endsWith("/")) {
            put(m, a, fullpath.endsWith("/") ? fullpath : fullpath + "/", 1, "", 0, 0);
            o.addProperty("state", 1);
            return new Reply(200, o);
        }
        String filehash = p.get("filehash");
        long filesize = Long.parseLong(p.get("filesize") == null ? "0" : p.get("filesize"));
        long created = p.get("create_dateline") == null ? 0 : Long.parseLong(p.get("create_dateline"));
        String pathHash = sha1((m.id + ":" + fullpath).getBytes(StandardCharsets.UTF_8));
        o.addProperty("hash", pathHash);
        if (filehash != null && blobs.containsKey(filehash)) {
            put(m, a, fullpath, 0, filehash, filesize, created);
            o.addProperty("state", 1);
        } else {
            Upload u = new Upload();
            u.account = a;
            u.mount = m;
            u.fullpath = fullpath;
            u.filehash = filehash;
            u.filesize = filesize;
            pending.put(pathHash, u);
            o.addProperty("state", 0);
            o.addProperty("server", base);
        }
        return new Reply(200, o);
    }

    private Reply delete(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        Mount m = mountOf(a, p);
        if (m == null) return error(403, 40301, "no access to mount " + p.get("mount_id"));
        String fullpath = p.get("fullpath");
        Entry target = m.entries.get(fullpath);
        if (fullpath == null || target == null || target.deleted) {
            return error(404, 40402, "file not found");
        }
        int version = ++m.changeVersion;
        for (Entry e : m.entries.values()) {
            if (!e.deleted && (e.fullpath.equals(fullpath) || (target.dir == 1 && e.fullpath.startsWith(fullpath)))) {
                e.deleted = true;
                e.changeVersion = version;
                e.lastDateline = now();
            }
        }
        return new Reply(200, new JsonObject());
    }

    private Reply info(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        Mount m = mountOf(a, p);
        if (m == null) return error(403, 40301, "no access to mount " + p.get("mount_id"));
        Entry e = m.entries.get(p.get("fullpath"));
        if (e == null || e.deleted) {
            return error(404, 40402, "file not found");
        }
        return new Reply(200, toJson(m, e, -1));
    }

    private Reply urlsByHash(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        if (tokens.get(p.get("token")) == null) return unauthorized();
        String filehash = p.get("filehash");
        if (filehash == null || !blobs.containsKey(filehash)) {
            return error(404, 40402, "file not found");
        }
        JsonArray urls = new JsonArray();
        urls.add(downloadUrl(filehash));
        JsonObject o = new JsonObject();
        o.add("urls", urls);
        return new Reply(200, o);
    }

    /** Every entry under fullpath whose last change is newer than the client's version. */
    private Reply compare(Map<String, String> p) throws Exception {
        Reply bad = checkSign(p);
        if (bad != null) return bad;
        Account a = tokens.get(p.get("token"));
        if (a == null) return unauthorized();
        Mount m = mountOf(a, p);
        if (m == null) return error(403, 40301, "no access to mount " + p.get("mount_id"));
        String prefix = p.get("fullpath") == null ? "" : p.get("fullpath");
        int since = Integer.parseInt(p.get("version") == null ? "0" : p.get("version"));
        int size = Integer.parseInt(p.get("size") == null ? "1000" : p.get("size"));
        List<Entry> changed = new ArrayList<Entry>();
        for (Entry e : m.entries.values()) {
            if (e.changeVersion > since && e.fullpath.startsWith(prefix)) {
                changed.add(e);
            }
        }
        changed.sort((x, y) -> Integer.compare(x.changeVersion, y.changeVersion));
        JsonArray list = new JsonArray();
        int reached = m.changeVersion;
        for (int i = 0; i < changed.size(); i++) {
            if (i == size) {
                reached = changed.get(i - 1).changeVersion;
                break;
            }
            Entry e = changed.get(i);
            list.add(toJson(m, e, e.deleted ? 0 : 1));
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", reached);
        o.addProperty("dateline", now());
        o.add("list", list);
        return new Reply(200, o);
    }

    // ---- uploads ----

    private Reply uploadInit(HttpExchange ex) {
        Account a = tokens.get(header(ex, "x-gk-token"));
        if (a == null) return unauthorized();
        Upload u = pending.get(header(ex, "x-gk-upload-pathhash"));
        if (u == null || u.account != a) {
            return error(404, 40403, "no file waits for this upload");
        }
        if (u.filehash == null || !u.filehash.equals(header(ex, "x-gk-upload-filehash"))
                || !String.valueOf(u.filesize).equals(header(ex, "x-gk-upload-filesize"))) {
            return error(400, 40005, "upload does not match the file created");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, u);
        JsonObject o = new JsonObject();
        o.addProperty("session", session);
        return new Reply(200, o);
    }

    private Reply uploadPart(HttpExchange ex, byte[] body) {
        Upload u = sessions.get(header(ex, "x-gk-upload-session"));
        if (u == null) return error(404, 40404, "no such upload session");
        String range = header(ex, "x-gk-upload-range");
        if (range == null || !range.matches("\\d+-\\d+")) {
            return error(400, 40006, "bad range " + range);
        }
        long start = Long.parseLong(range.substring(0, range.indexOf('-')));
        long end = Long.parseLong(range.substring(range.indexOf('-') + 1));
        if (start != u.data.size()) {
            JsonObject o = new JsonObject();
            o.addProperty("expect", u.data.size());
            return new Reply(409, o);
        }
        if (end - start + 1 != body.length || end >= u.filesize) {
            return error(400, 40007, "range " + range + " does not match the " + body.length + " bytes sent");
        }
        CRC32 crc = new CRC32();
        crc.update(body);
        if (!String.valueOf(crc.getValue()).equals(header(ex, "x-gk-upload-crc"))) {
            return error(400, 40008, "crc mismatch");
        }
        u.data.write(body, 0, body.length);
        return new Reply(200, new JsonObject());
    }

    private Reply uploadFinish(HttpExchange ex) throws Exception {
        String session = header(ex, "x-gk-upload-session");
        Upload u = sessions.get(session);
        if (u == null) return error(404, 40404, "no such upload session");
        byte[] data = u.data.toByteArray();
        if (data.length != u.filesize) {
            return error(400, 40009, "only " + data.length + " of " + u.filesize + " bytes received");
        }
        if (!sha1(data).equals(u.filehash)) {
            return error(400, 40010, "content does not match filehash");
        }
        sessions.remove(session);
        pending.values().remove(u);
        blobs.put(u.filehash, data);
        put(u.mount, u.account, u.fullpath, 0, u.filehash, u.filesize, 0);
        JsonObject o = new JsonObject();
        o.addProperty("filehash", u.filehash);
        return new Reply(200, o);
    }

    private Reply uploadAbort(HttpExchange ex) {
        if (sessions.remove(header(ex, "x-gk-upload-session")) == null) {
            return error(404, 40404, "no such upload session");
        }
        return new Reply(200, new JsonObject());
    }

    /** The stored content of a filehash; "Range: bytes=N-" gives the rest from N (206). */
    private Reply download(HttpExchange ex, Map<String, String> p) {
        byte[] data = blobs.get(p.get("filehash"));
        if (data == null) return error(404, 40402, "file not found");
        String range = header(ex, "Range");
        Reply r;
        // Only the open-ended form "bytes=N-" is honoured here. A closed range such as
        // "bytes=0-99", a suffix range or several ranges gets the whole content with 200, which
        // HTTP allows a server to send in place of a partial reply. Resume from an offset is
        // therefore the only partial-download path this stub exercises.
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= data.length) {
                return new Reply(416, new byte[0]);
            }
            byte[] rest = new byte[data.length - from];
            System.arraycopy(data, from, rest, 0, rest.length);
            r = new Reply(206, rest);
            r.headers.put("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        } else {
            r = new Reply(200, data);
        }
        r.headers.put("Accept-Ranges", "bytes");
        r.headers.put("Content-Type", "application/octet-stream");
        return r;
    }

    // ---- state helpers ----

    private Mount mountOf(Account a, Map<String, String> p) {
        try {
            Mount m = mounts.get(Integer.parseInt(p.get("mount_id")));
            return m != null && m.ownerId == a.id ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Creates or replaces an entry (and its missing parent folders) as one change. */
    private void put(Mount m, Account a, String fullpath, int dir, String filehash, long filesize, long created) {
        int version = ++m.changeVersion;
        String trimmed = fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
        int slash = trimmed.indexOf('/');
        while (slash >= 0) {
            String parent = trimmed.substring(0, slash + 1);
            Entry pe = m.entries.get(parent);
            if (pe == null || pe.deleted) {
                store(m, a, parent, 1, "", 0, 0, version);
            }
            slash = trimmed.indexOf('/', slash + 1);
        }
        store(m, a, fullpath, dir, filehash, filesize, created, version);
    }

    private void store(Mount m, Account a, String fullpath, int dir, String filehash, long filesize, long created,
                       int version) {
        Entry e = m.entries.get(fullpath);
        long now = now();
        if (e == null || e.deleted) {
            e = new Entry();
            e.fullpath = fullpath;
            e.hash = sha1((m.id + ":" + fullpath).getBytes(StandardCharsets.UTF_8));
            e.createDateline = created > 0 ? created : now;
            e.creatorId = a.id;
            e.creatorName = a.name;
            m.entries.put(fullpath, e);
        }
        e.dir = dir;
        e.filehash = filehash;
        e.filesize = filesize;
        e.version++;
        e.lastDateline = now;
        e.changeVersion = version;
        e.deleted = false;
    }

    private JsonObject toJson(Mount m, Entry e, int cmd) {
        JsonObject o = new JsonObject();
        o.addProperty("mount_id", m.id);
        o.addProperty("fullpath", e.fullpath);
        String trimmed = e.dir == 1 ? e.fullpath.substring(0, e.fullpath.length() - 1) : e.fullpath;
        o.addProperty("filename", trimmed.substring(trimmed.lastIndexOf('/') + 1));
        o.addProperty("dir", e.dir);
        o.addProperty("filehash", e.filehash);
        o.addProperty("filesize", e.filesize);
        o.addProperty("hash", e.hash);
        o.addProperty("version", String.valueOf(e.version));
        o.addProperty("create_dateline", e.createDateline);
        o.addProperty("last_dateline", e.lastDateline);
        o.addProperty("create_member_id", e.creatorId);
        o.addProperty("create_member_name", e.creatorName);
        o.addProperty("last_member_id", e.creatorId);
        o.addProperty("last_member_name", e.creatorName);
        if (cmd >= 0) {
            o.addProperty("cmd", cmd);
        }
        JsonArray uris = new JsonArray();
        if (e.dir != 1 && !e.deleted) {
            uris.add(downloadUrl(e.filehash));
        }
        o.add("uris", uris);
        return o;
    }

    private String downloadUrl(String filehash) {
        return base + "/index/thumb?filehash=" + filehash + "&big=1";
    }

    /** Null when the sign matches the other parameters (those in unsigned left out). */
    private Reply checkSign(Map<String, String> p, String... unsigned) throws Exception {
        String sign = p.get("sign");
        if (sign == null) return error(400, 40011, "sign is required");
        TreeMap<String, String> signed = new TreeMap<String, String>(p);
        signed.remove("sign");
        for (String name : unsigned) {
            signed.remove(name);
        }
        String text = String.join("\n", signed.values());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(CLIENT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = URLEncoder.encode(Base64.getEncoder().encodeToString(
                mac.doFinal(text.getBytes(StandardCharsets.UTF_8))), "UTF-8").replace("+", "%20");
        return expected.equals(sign) ? null : error(400, 40012, "sign error");
    }

    // ---- plumbing ----

    private static Reply error(int code, int errorCode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", errorCode);
        o.addProperty("error_msg", msg);
        return new Reply(code, o);
    }

    private static Reply unauthorized() {
        return error(401, 40100, "token is not valid");
    }

    private static Reply oauthError(int code, String error, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", desc);
        return new Reply(code, o);
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
