// Stand-in for the app's back end (the server behind cn.lormedex.feizao.api.ApiPaths and the Api
// classes), which can't be had here: a small working HTTP server on 127.0.0.1 with in-memory state
// (Store), answering the paths the app calls in the envelope its core library reads
// ({"errno": 0, "msg": "", "data": ...}, see tv.zenlemex.core.network.response). A session is kept
// per PHPSESSID cookie; a login also sets the uid cookie. Request fields that the app RSA-encrypts
// are read back with the key pair it makes at start (Crypto), whose public key it hands out in
// /app/getConfig. The live-room socket (RoomSockets) listens on a port of its own, which the room
// info hands out. Everything it does, and every SMS code it "sends", goes to its log.
//
// Start: java stubserver.StubServer <port>. In-process: StubServer.start(port) (0 = a free port)
// or StubServer.shared(), which also sets the system property feizao.server that ApiConfig reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One path's answer: the data of a success envelope, or an ApiError for an error envelope. */
    interface Path {
        Object answer(Call call) throws ApiError;
    }

    private static StubServer shared;

    final Store store;
    final Crypto crypto = new Crypto();
    final VcodePaths vcode = new VcodePaths();
    final SettingsPaths settings = new SettingsPaths();
    final RoomSockets rooms;
    /** the push socket (ChatPaths') */
    PushSockets push;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Map<String, Path> paths = new HashMap<>();
    private final StringBuilder log = new StringBuilder();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** the files uploaded (photos, avatars, chat images) by their name under /upload/, with their type */
    private final Map<String, String[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger lastUpload = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(int port) throws IOException {
        try (InputStream seed = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            store = Store.load(seed);
        }
        AppPaths.register(this);
        UserPaths.register(this);
        RecommendPaths.register(this);
        RankPaths.register(this);
        VcodePaths.register(this);
        RechargePaths.register(this);
        SettingsPaths.register(this);
        FansPaths.register(this);
        HomePaths.register(this);
        ProfilePaths.register(this);
        ChatPaths.register(this);
        NearbyPaths.register(this);
        ImPaths.register(this);
        RoomPaths.register(this);
        PkPaths.register(this);
        EffectPaths.register(this);
        AnchorPaths.register(this);
        GoLivePaths.register(this);
        SocialRoomPaths.register(this);
        rooms = RoomSockets.start(this);
        GiftPaths.register(this);
        SocialGiftPaths.register(this);
        FlowerSockets.register(this);
        SocialSpeechPaths.register(this);
        RoomRankPaths.register(this);
        RoomAdminPaths.register(this);
        GamePaths.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        H5Pages.register(this, http);
        PkPaths.servePunishPicture(http);
        AppPaths.servePictures(this, http);
        settings.serveDownloads(this, http);
        http.createContext("/upload/", this::serveUpload);
        http.setExecutor(workers);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java stubserver.StubServer <port>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]));
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port).
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.log("listening on " + server.address() + ", " + server.store.users.size() + " users");
        return server;
    }

    /**
     * The one server of this class loader, started on first call at the port of the system property
     * feizao.server (the build reserves a free one for the tests), else on a free port whose address
     * it then sets there, so call it before the app's classes load.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            String address = System.getProperty("feizao.server");
            shared = start(address == null ? 0 : Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            System.setProperty("feizao.server", shared.address());
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the value of the feizao.server property */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** The log so far, one event a line (the SMS codes it sent among them). */
    public String log() {
        synchronized (log) {
            return log.toString();
        }
    }

    public void stop() {
        http.stop(0);
        try {
            rooms.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        workers.shutdown();
        log("stopped");
    }

    void log(String line) {
        String text = "[stub-server] " + line;
        synchronized (log) {
            log.append(text).append('\n');
        }
        System.out.println(text);
    }

    /** Paths match whatever their case, as the app writes some with capitals (/App/…, /User/…). */
    void path(String path, Path answer) {
        paths.put(path.toLowerCase(Locale.ROOT), answer);
    }

    /** The answer registered for a path, to answer another path the same way. */
    Path answerOf(String path) {
        return paths.get(path.toLowerCase(Locale.ROOT));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        try {
            Path path = paths.get(name.toLowerCase(Locale.ROOT));
            // a path registered as "<start>/*" takes the rest as name/value pairs (…/payId/7/platform/android)
            int rest = name.length();
            while (path == null && (rest = name.lastIndexOf('/', rest - 1)) > 0) {
                path = paths.get(name.substring(0, rest).toLowerCase(Locale.ROOT) + "/*");
            }
            if (path == null) {
                log(exchange.getRequestMethod() + " " + name + " -> 404");
                send(exchange, 404, "{\"errno\":404,\"msg\":\"no such path\",\"data\":null}");
                return;
            }
            Map<String, String> params = params(exchange);
            String[] pairs = name.substring(rest).split("/");
            for (int i = 1; i + 1 < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            String body;
            synchronized (store) {
                Call call = new Call(this, exchange, params);
                Object data = null;
                try {
                    vcode.count(call, name.toLowerCase(Locale.ROOT));
                    data = path.answer(call);
                    envelope.put("errno", 0);
                    envelope.put("msg", call.msg);
                    envelope.put("data", data);
                } catch (ApiError e) {
                    envelope.put("errno", e.code);
                    envelope.put("msg", e.getMessage());
                    envelope.put("data", null);
                }
                if (!call.cookies.isEmpty()) {
                    exchange.getResponseHeaders().put("Set-Cookie", call.cookies);
                }
                body = data instanceof Raw ? ((Raw) data).json : gson.toJson(envelope);
            }
            log(exchange.getRequestMethod() + " " + name + " -> errno " + envelope.get("errno")
                    + ("".equals(envelope.get("msg")) ? "" : " " + envelope.get("msg")));
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            log(exchange.getRequestMethod() + " " + name + " -> 500 " + trace);
            send(exchange, 500, "{\"errno\":500,\"msg\":\"server error\",\"data\":null}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The query's parameters, then those of a form body (application/x-www-form-urlencoded).
     */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body.toString(StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            decodeMultipart(base, body.toByteArray(), type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
    }

    /**
     * The parts of a multipart body: a field as its text, a file as the address (under base) where
     * it is kept (the photos and avatars the app uploads are handed out that way).
     */
    private void decodeMultipart(String base, byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher contentType = Pattern.compile("Content-Type: (\\S+)", Pattern.CASE_INSENSITIVE).matcher(headers);
            if (headers.contains("filename=")) {
                String file = String.valueOf(lastUpload.incrementAndGet());
                uploads.put(file, new String[]{contentType.find() ? contentType.group(1) : "image/jpeg",
                        Base64.getEncoder().encodeToString(value)});
                params.put(name.group(1), base + "/upload/" + file);
            } else {
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private void serveUpload(HttpExchange exchange) throws IOException {
        String[] file = uploads.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
        byte[] bytes = file == null ? null : Base64.getDecoder().decode(file[1]);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", file[0]);
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * One request: its parameters, its session (a new one when it came without a known PHPSESSID),
     * and the cookies to set in the answer.
     */
    static final class Call {
        final StubServer server;
        final Map<String, String> params;
        final Store.Session session;
        /** the client's IP address */
        final String address;
        /** the host the client reached this server by (no port) */
        final String host;
        /** http:// and the host:port the client reached this server by */
        final String base;
        final List<String> cookies = new ArrayList<>();
        /** the msg of a success answer, for paths whose answer the app shows */
        String msg = "";

        Call(StubServer server, HttpExchange exchange, Map<String, String> params) {
            this.server = server;
            this.params = params;
            this.address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String hostPort = hostHeader != null ? hostHeader : server.address();
            this.host = hostPort.substring(0, hostPort.lastIndexOf(':') < 0 ? hostPort.length() : hostPort.lastIndexOf(':'));
            this.base = "http://" + hostPort;
            Store.Session known = server.store.sessions.get(cookie(exchange, "PHPSESSID"));
            if (known == null) {
                known = server.store.newSession();
                setCookie("PHPSESSID", known.id);
            }
            this.session = known;
        }

        private static String cookie(HttpExchange exchange, String name) {
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2 && parts[0].equals(name)) {
                        return parts[1];
                    }
                }
            }
            return null;
        }

        /** A parameter the path needs; missing or empty is an error. */
        String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(ApiError.PARAM, "缺少参数 " + name);
            }
            return value;
        }

        /** An RSA-encrypted parameter, read back. */
        String secret(String name) throws ApiError {
            return server.crypto.rsaDecrypt(param(name));
        }

        /** The logged-in user of this session, or the app's "login expired" code. */
        Store.User user() throws ApiError {
            Store.User user = session.uid == null ? null : server.store.users.get(session.uid);
            if (user == null) {
                throw new ApiError(ApiError.LOGIN_EXPIRED, "请先登录");
            }
            return user;
        }

        /**
         * Logs the user in on this session and sets the uid cookie. A user is logged in on one device
         * at a time: the user's other sessions end, and their next call (and their push socket) gets the
         * "login expired" code.
         */
        void login(Store.User user) {
            for (Store.Session other : server.store.sessions.values()) {
                if (other != session && user.uid.equals(other.uid)) {
                    other.uid = null;
                    server.log("session " + other.id + " of uid " + user.uid + " ended: logged in elsewhere");
                    server.push.sessionEnded(user.uid, other.id);
                }
            }
            session.uid = user.uid;
            user.logins++;
            setCookie("uid", user.uid);
            server.log("login uid " + user.uid + " (" + user.nickname + ") on session " + session.id);
        }

        void setCookie(String name, String value) {
            cookies.add(name + "=" + value + "; Path=/");
        }

        void clearCookie(String name) {
            cookies.add(name + "=deleted; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
    }

    /** An answer sent as it is, not in the envelope (the captcha's API1 answer). */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    /** An error answer: errno and msg of the envelope. */
    static final class ApiError extends Exception {
        /** ApiPaths.CODE_LOGIN_EXPIRED, ApiCode.CODE_UN_LOGIN */
        static final int LOGIN_EXPIRED = -100;
        static final int PARAM = 1001;
        static final int DECRYPT = 1002;
        static final int PASSWORD = 1003;
        static final int VCODE = 1004;
        static final int NO_VCODE = 1005;
        static final int MOBILE_TAKEN = 1006;
        static final int MOBILE_UNKNOWN = 1007;
        static final int VERIFY = 1008;
        /** ApiCode.CODE_FREQUENTLY_REQUEST: the client must pass a captcha (VcodePaths) */
        static final int TOO_FREQUENT = -300;

        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
