/*
 * Stand-in for the app's own HTTP API server, which cannot be had.
 *
 * It does the real work for the endpoints the app calls (network/ApiService.kt): device login with one
 * account per deviceIdentifier and random tokens, token checks (HTTP 401), user info, profile updates,
 * deregistration, feedback, VIP plan and banner lists read from data files, multipart image upload with
 * the uploaded bytes served back. Two things are plain stand-ins: the AI diagnosis (a fixed example
 * document, no image analysis) and the payments (order answers that no payment can complete; no
 * account ever becomes VIP).
 *
 * All routes sit under /api/ because the app's base URL is http://127.0.0.1:<port>/api/ and Retrofit
 * resolves "api/v1/..." against it (so login is POST /api/api/v1/consumer/login). Every answer is the
 * envelope {"code":..,"message":..,"data":..}; success always carries non-null data.
 * Uses only the JDK HTTP server and Gson.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request through one dispatcher that first hands GET requests for uploads/ and
 * banner/ to the byte-serving methods, then checks the route against a fixed table and its HTTP
 * method, lets only login through without an Authorization token, and wraps each handler's result
 * in the envelope. Handler failures become ApiError envelopes; most input errors keep HTTP 200 and
 * carry code 400, while other exceptions become 500. All accounts, tokens, feedback, uploads and
 * the order count are shared across the pool's threads and are only touched under the server's own
 * lock. Logout drops the device's account together with every token issued to it, so the next
 * login from that device creates a new account with a new id.
 */
public final class ApiServer {
    private static final String PREFIX = "/api/";
    private static final String UPLOADS = "uploads/";
    /** The banner pictures (headPic in banners.json), files in the data folder's banner/. */
    private static final String BANNERS = "banner/";
    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Account {
        final long id;
        final String idStr, deviceIdentifier, createTime;
        final Map<String, JsonElement> profile = new LinkedHashMap<>();
        Account(long id, String deviceIdentifier) {
            this.id = id;
            this.idStr = String.format("BM%04d", id);
            this.deviceIdentifier = deviceIdentifier;
            this.createTime = LocalDateTime.now().format(TIME);
        }
    }
    private record Feedback(String deviceIdentifier, String content, String email) {}
    private record Upload(String fileName, String contentType, byte[] bytes) {}
    private record Part(String name, String fileName, String contentType, byte[] data) {}
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int httpStatus, code;
        ApiError(int httpStatus, int code, String message) { super(message); this.httpStatus = httpStatus; this.code = code; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    // Guarded by "this": accounts by device, tokens -> account (every issued token stays valid until logout).
    private final Map<String, Account> accountsByDevice = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private long nextAccountId = 1;
    private int orderCount = 0;

    public ApiServer(int port, Path dataDir) {
        this.dataDir = dataDir;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); executor.shutdownNow(); }
    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    // Read-only views for tests.
    public synchronized int accountCount() { return accountsByDevice.size(); }
    public synchronized boolean hasAccount(String deviceIdentifier) { return accountsByDevice.containsKey(deviceIdentifier); }
    /** Profile fields stored by "perfect" for that device's account (JSON text of each value), or empty. */
    public synchronized Map<String, String> profile(String deviceIdentifier) {
        Map<String, String> out = new LinkedHashMap<>();
        Account a = accountsByDevice.get(deviceIdentifier);
        if (a != null) a.profile.forEach((k, v) -> out.put(k, v.isJsonPrimitive() ? v.getAsString() : v.toString()));
        return out;
    }
    public synchronized List<String> feedbackContents() { return feedback.stream().map(Feedback::content).toList(); }
    public synchronized List<String> feedbackContents(String deviceIdentifier) {
        return feedback.stream().filter(f -> f.deviceIdentifier().equals(deviceIdentifier)).map(Feedback::content).toList();
    }
    public synchronized int uploadCount() { return uploads.size(); }
    /** Number of (never paid) orders made through ali-pay / wx-pay. */
    public synchronized int orderCount() { return orderCount; }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/apiserver");
        ApiServer s = new ApiServer(port, dir);
        s.start();
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) throw new ApiError(404, 404, "not found: " + path);
            String route = path.substring(PREFIX.length());
            String method = ex.getRequestMethod();
            if (route.startsWith(UPLOADS) && method.equals("GET")) { serveUpload(ex, route.substring(UPLOADS.length())); return; }
            if (route.startsWith(BANNERS) && method.equals("GET")) { serveBannerImage(ex, route); return; }
            boolean get = switch (route) {
                case "api/v1/consumer/ios/login-user-info", "api/v1/vip-package/list", "api/v1/banner/ios-list" -> true;
                case "api/v1/consumer/login", "api/v1/consumer/perfect", "api/v1/consumer/logout", "api/v1/feedback/add",
                     "common-cos/upload-cos", "chat/image-completions", "chat/tongue-completions",
                     "api/v1/ali-pay/ali-pay", "api/v1/wx-pay/wx-pay" -> false;
                default -> throw new ApiError(404, 404, "not found: " + path);
            };
            if (!method.equals(get ? "GET" : "POST")) throw new ApiError(405, 405, "method not allowed: " + method);
            if (route.equals("api/v1/consumer/login")) { ok(ex, login(jsonBody(ex))); return; }
            Account account = authenticate(ex);
            JsonElement data = switch (route) {
                case "api/v1/consumer/ios/login-user-info" -> userInfo(account);
                case "api/v1/consumer/perfect" -> perfect(account, jsonBody(ex));
                case "api/v1/consumer/logout" -> logout(account);
                case "api/v1/feedback/add" -> addFeedback(account, jsonBody(ex));
                case "api/v1/vip-package/list" -> readDataFile("vip-packages.json");
                case "api/v1/banner/ios-list" -> banners(ex);
                case "common-cos/upload-cos" -> upload(ex);
                case "chat/image-completions" -> diagnosis(jsonBody(ex), false);
                case "chat/tongue-completions" -> diagnosis(jsonBody(ex), true);
                case "api/v1/ali-pay/ali-pay" -> aliPay(jsonBody(ex));
                default -> wxPay(jsonBody(ex));
            };
            ok(ex, data);
        } catch (ApiError e) {
            send(ex, e.httpStatus, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException | IOException e) {
            send(ex, 500, envelope(500, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void ok(HttpExchange ex, JsonElement data) throws IOException { send(ex, 200, envelope(200, "操作成功", data)); }

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readBody(HttpExchange ex) throws IOException, ApiError {
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = in.readNBytes(MAX_BODY + 1);
            if (b.length > MAX_BODY) throw new ApiError(200, 400, "request body too large");
            return b;
        }
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException, ApiError {
        String text = new String(readBody(ex), StandardCharsets.UTF_8);
        try {
            JsonElement e = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new ApiError(200, 400, "request body must be a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(200, 400, "invalid JSON body");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private synchronized Account authenticate(HttpExchange ex) throws ApiError {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Account a = token == null ? null : accountsByToken.get(token.trim());
        if (a == null) throw new ApiError(401, 401, token == null || token.isBlank() ? "未登录" : "登录已失效");
        return a;
    }

    // ---------------------------------------------------------------- accounts

    private synchronized JsonElement login(JsonObject body) throws ApiError {
        String device = str(body, "deviceIdentifier");
        if (device == null || device.isBlank()) throw new ApiError(200, 400, "deviceIdentifier is required");
        Account a = accountsByDevice.computeIfAbsent(device, d -> new Account(nextAccountId++, d));
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        String token = HexFormat.of().formatHex(raw);
        accountsByToken.put(token, a);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("idStr", a.idStr);
        o.addProperty("token", token);
        o.addProperty("type", 0);
        o.addProperty("username", nickName(a));
        o.addProperty("status", 0);
        o.add("sex", a.profile.get("sex"));
        o.add("birthday", a.profile.get("birthday"));
        o.addProperty("isvip", 0);
        return o;
    }

    private static String nickName(Account a) {
        JsonElement n = a.profile.get("nickName");
        return n != null && n.isJsonPrimitive() ? n.getAsString() : "";
    }

    private synchronized JsonElement userInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("idStr", a.idStr);
        o.addProperty("nickName", nickName(a));
        o.addProperty("deviceIdentifier", a.deviceIdentifier);
        for (String k : new String[] {"headPic", "sex", "height", "weight", "birthday", "appleId", "consumerName", "email",
                "phone", "allHandPlus", "handPlus", "plusDays", "createUserId", "createBy", "updateUserId", "updateBy",
                "updateTime", "remark", "vipStartTime", "vipEndTime", "purchaseTime"}) o.add(k, a.profile.get(k));
        o.addProperty("createTime", a.createTime);
        o.addProperty("localDateTimeCreateTime", a.createTime);
        o.addProperty("delFlag", 0);
        o.addProperty("phoneAuth", 0);
        o.addProperty("isvip", 0);
        o.addProperty("type", 0);
        o.addProperty("status", "0");
        o.addProperty("vipDuration", 0);
        return o;
    }

    private synchronized JsonElement perfect(Account a, JsonObject body) {
        for (String k : new String[] {"sex", "nickName", "age", "constellation", "birthday", "tagsIds", "height", "weight", "headPic"}) {
            JsonElement v = body.get(k);
            if (v != null && !v.isJsonNull()) a.profile.put(k, v.deepCopy());
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    private synchronized JsonElement logout(Account a) {
        accountsByDevice.remove(a.deviceIdentifier);
        accountsByToken.values().removeIf(x -> x == a);
        return new com.google.gson.JsonPrimitive(true);
    }

    private synchronized JsonElement addFeedback(Account a, JsonObject body) throws ApiError {
        String content = str(body, "content");
        if (content == null || content.isBlank()) throw new ApiError(200, 400, "反馈内容不能为空");
        String email = str(body, "email");
        feedback.add(new Feedback(a.deviceIdentifier, content, email == null ? "" : email));
        return new com.google.gson.JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- data files

    private JsonArray readDataFile(String name) throws IOException, ApiError {
        Path file = dataDir.resolve(name);
        if (!Files.isRegularFile(file)) throw new ApiError(500, 500, "data file missing: " + file);
        JsonElement e = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        if (!e.isJsonArray()) throw new ApiError(500, 500, "data file is not a JSON array: " + file);
        return e.getAsJsonArray();
    }

    // ---------------------------------------------------------------- uploads

    private JsonElement upload(HttpExchange ex) throws IOException, ApiError {
        String boundary = null;
        for (String ct : ex.getRequestHeaders().getOrDefault("Content-Type", List.of())) {
            Matcher m = Pattern.compile("(?i)(?:^|;)\\s*boundary\\s*=\\s*(\"([^\"]+)\"|([^;\\s]+))").matcher(ct);
            if (m.find()) { boundary = m.group(2) != null ? m.group(2) : m.group(3); break; }
        }
        if (boundary == null) throw new ApiError(200, 400, "multipart boundary missing from Content-Type");
        Part file = null;
        for (Part p : parseMultipart(readBody(ex), boundary)) if ("file".equals(p.name())) { file = p; break; }
        if (file == null) throw new ApiError(200, 400, "missing multipart part 'file'");
        if (file.data().length == 0) throw new ApiError(200, 400, "uploaded file is empty");
        String fileName = file.fileName() == null ? "upload" : file.fileName();
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,8})$").matcher(fileName);
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        String id = HexFormat.of().formatHex(raw) + (ext.find() ? "." + ext.group(1).toLowerCase() : "");
        synchronized (this) {
            uploads.put(id, new Upload(fileName, file.contentType() == null ? "application/octet-stream" : file.contentType(), file.data()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("src", ownAddress(ex) + UPLOADS + id);
        return o;
    }

    /** This server's address as the app called it (the Host header), ending in the /api/ prefix. */
    private String ownAddress(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1:" + port();
        return "http://" + host + PREFIX;
    }

    /** The banner list; a url that banners.json gives as a path ("/banner/...") is a picture this server serves. */
    private JsonArray banners(HttpExchange ex) throws IOException, ApiError {
        JsonArray list = readDataFile("banners.json");
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject();
            String url = str(b, "url");
            if (url != null && url.startsWith("/")) b.addProperty("url", ownAddress(ex) + url.substring(1));
        }
        return list;
    }

    private void serveUpload(HttpExchange ex, String id) throws IOException, ApiError {
        Upload u;
        synchronized (this) { u = uploads.get(id); }
        if (u == null) throw new ApiError(404, 404, "upload not found");
        ex.getResponseHeaders().set("Content-Type", u.contentType());
        ex.sendResponseHeaders(200, u.bytes().length);
        ex.getResponseBody().write(u.bytes());
    }

    private void serveBannerImage(HttpExchange ex, String route) throws IOException, ApiError {
        Path folder = dataDir.resolve(BANNERS).normalize();
        Path file = dataDir.resolve(route).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) throw new ApiError(404, 404, "not found: " + route);
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Splits a multipart/form-data body into its parts (RFC 7578). */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            if (headerEnd < 0) break;
            String headers = headerEnd > lineEnd + 2 ? new String(body, lineEnd + 2, headerEnd - lineEnd - 2, StandardCharsets.UTF_8) : "";
            int dataStart = headerEnd + 4;
            int next = indexOf(body, nextDelim, dataStart);
            if (next < 0) break;
            String name = null, fileName = null, contentType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Type")) contentType = value;
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    Matcher m = Pattern.compile("(?i);\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))").matcher(value);
                    while (m.find()) {
                        String v = m.group(2) != null ? m.group(2) : m.group(3).trim();
                        if (m.group(1).equalsIgnoreCase("name")) name = v; else fileName = v;
                    }
                }
            }
            parts.add(new Part(name, fileName, contentType, java.util.Arrays.copyOfRange(body, dataStart, next)));
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- diagnosis (stand-in)

    /**
     * Stand-in for the AI face/tongue diagnosis, which cannot be had: it only checks that the imageUrl
     * names an upload this server holds, then answers a fixed example FaceDiagnosisData document
     * (as JSON text in "content"). No image analysis happens.
     */
    private JsonElement diagnosis(JsonObject body, boolean tongue) throws ApiError {
        String url = str(body, "imageUrl");
        String id = null;
        if (url != null) {
            try {
                String p = URI.create(url.trim()).getPath();
                if (p != null && p.startsWith(PREFIX + UPLOADS)) id = p.substring((PREFIX + UPLOADS).length());
            } catch (IllegalArgumentException ignored) { }
        }
        synchronized (this) {
            if (id == null || !uploads.containsKey(id)) throw new ApiError(200, 400, "image not found");
        }
        String[][] analysis = tongue
                ? new String[][] {{"舌色", "淡白舌"}, {"舌苔", "白苔"}, {"舌形", "胖大舌（水平：☆☆☆☆☆，轻度）"}, {"苔厚", "薄苔（水平：☆☆☆☆☆，轻度）"}, {"显度", "无裂纹/无点刺"}}
                : new String[][] {{"面色", "面色㿠白"}, {"面部光泽", "少华"}, {"唇色", "唇色淡白"}, {"眼周", "眼睑轻度浮肿"}, {"面部形态", "面部虚浮"}};
        String[][] diet = {
                {"羊肉、生姜", "当归生姜羊肉汤", "羊肉切块焯水，生姜拍碎，配当归煎煮60分钟，调味即可食用。"},
                {"人参、枸杞子、大枣", "参枣枸杞茶", "各取5克，沸水冲泡10分钟，每日2-3次温热饮用。"},
                {"山药、粳米", "山药粥", "山药去皮切块，与粳米同煮40分钟成粥，温热食用。"}};
        JsonObject doc = new JsonObject();
        doc.addProperty("constitutionType", "阳虚体质");
        JsonArray ta = new JsonArray();
        for (String[] r : analysis) {
            JsonObject o = new JsonObject();
            o.addProperty("type", r[0]);
            o.addProperty("result", r[1]);
            o.addProperty("diagnosis", "");
            ta.add(o);
        }
        doc.add("tongueAnalysis", ta);
        JsonArray dr = new JsonArray();
        for (String[] r : diet) {
            JsonObject o = new JsonObject();
            o.addProperty("ingredients", r[0]);
            o.addProperty("dishName", r[1]);
            o.addProperty("preparation", r[2]);
            dr.add(o);
        }
        doc.add("dietaryRecommendations", dr);
        doc.addProperty("coreFeatures", "阳虚体质");
        JsonObject o = new JsonObject();
        o.addProperty("content", gson.toJson(doc));
        return o;
    }

    // ---------------------------------------------------------------- payments (stand-in)

    /** Stand-in billing: finds the plan, counts an order, and answers something no payment can complete. */
    private JsonObject plan(JsonObject body) throws IOException, ApiError {
        JsonElement idEl = body.get("vipLevelId");
        if (idEl == null || !idEl.isJsonPrimitive()) throw new ApiError(200, 400, "vipLevelId is required");
        for (JsonElement e : readDataFile("vip-packages.json")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("id") && p.get("id").getAsString().equals(idEl.getAsString())) {
                synchronized (this) { orderCount++; }
                return p;
            }
        }
        throw new ApiError(200, 400, "unknown vipLevelId: " + idEl.getAsString());
    }

    private static String orderId() { return "STUB" + System.nanoTime(); }

    private JsonElement aliPay(JsonObject body) throws IOException, ApiError {
        JsonObject p = plan(body);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderId());
        biz.addProperty("total_amount", str(p, "price"));
        biz.addProperty("subject", str(p, "name"));
        String content = URLEncoder.encode(gson.toJson(biz), StandardCharsets.UTF_8);
        return new com.google.gson.JsonPrimitive("app_id=stub&biz_content=" + content + "&status=unpaid");
    }

    private JsonElement wxPay(JsonObject body) throws IOException, ApiError {
        plan(body);
        JsonObject o = new JsonObject();
        o.addProperty("appid", "stub");
        o.addProperty("partnerid", "stub");
        o.addProperty("prepayid", "unpaid");
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", Long.toHexString(random.nextLong()));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", "unsigned");
        o.addProperty("orderId", orderId());
        return o;
    }
}
