// Stand-in for the LandaVio shop's server (and for Tencent's map web services and the SMS gateway):
// not the real thing. A small working server on the JDK's com.sun.net.httpserver and gson; the shop
// itself (state and answers) is in Shop.
package com.landavio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer {
    static volatile boolean verbose = Boolean.getBoolean("stubserver.verbose");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Shop shop;

    private ShopServer(HttpServer http, ExecutorService executor, Shop shop) {
        this.http = http;
        this.executor = executor;
        this.shop = shop;
    }

    /** Starts a fresh shop (state from seed.json) on 127.0.0.1:port; port 0 picks a free port. */
    public static ShopServer start(int port) throws IOException {
        Shop shop = new Shop(loadSeed());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-shop-server");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(http, executor, shop);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        log("[stub server] the shop's stand-in listens on " + server.baseUrl());
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS gateway's log: the last code sent to that phone, or null. */
    public String lastSmsCode(String phone) { return shop.lastSmsCode(phone); }

    public static void main(String[] args) throws Exception {
        verbose = true;
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("demo user: 13800000000 / 123456 (pay password 123456). Ctrl-C stops.");
        Thread.currentThread().join();
    }

    static void log(String line) {
        if (verbose || line.startsWith("[SMS]")) System.out.println(line);
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("classpath resource /stubserver/seed.json is missing");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ HTTP
    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.read(ex);
            log("[stub server] " + ex.getRequestMethod() + " /" + r.path + " " + r.params.keySet());
            byte[] asset = asset(r.path);
            JsonObject answer;
            String page;
            if (asset != null) {
                send(ex, 200, contentType(r.path), asset);
            } else if ((answer = shop.call(r)) != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if ((page = shop.page(r)) != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        ("{\"code\":\"404\",\"message\":\"no such path: /" + r.path + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Shop.o("code", "500", "message", "服务器错误: " + t))
                    .getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Images shipped with the server, uploaded images and the update package; null otherwise. */
    private byte[] asset(String path) throws IOException {
        if (path.startsWith("img/") && path.matches("img/[a-z0-9_]+\\.png")) {
            try (InputStream in = ShopServer.class.getResourceAsStream("/stubserver/" + path)) {
                return in == null ? null : readAll(in);
            }
        }
        if (path.startsWith("upload/")) return shop.upload(path);
        if (path.startsWith("download/") && path.endsWith(".apk")) return updatePackage(path);
        return null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        return "application/vnd.android.package-archive";
    }

    /** The "update apk": a small zip made here; it names itself a stand-in. */
    private static byte[] updatePackage(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: LandaVio stub server\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in update package served by the LandaVio stub server (" + path + "); not an installable app.\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;                       // a malformed escape is kept as it is
        }
    }

    /** An uploaded file of a multipart request. */
    static final class Part {
        final String filename, contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A request: normalised path, parameters from the query and the body (form or multipart), files. */
    static final class Req {
        String path, rawPath, query, base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** An absolute URL on this server for a relative path (images must be absolute for the app). */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
            return base + path.replaceFirst("^/+", "");
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            String target = ex.getRequestURI().toString();          // "//Api/..." would parse as an authority
            target = target.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("#.*$", "");
            int q = target.indexOf('?');
            r.rawPath = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? "" : target.substring(q + 1);
            r.path = normalise(dec(r.rawPath));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            r.base = "http://" + host + "/";
            parseForm(r.query, r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(new String(body, StandardCharsets.UTF_8), form);
                form.forEach((k, v) -> { if (!v.isEmpty() || !r.params.containsKey(k)) r.params.put(k, v); });
            }
            return r;
        }

        /** "//Api/Store/X.aspx/" becomes "api/store/x.aspx". */
        static String normalise(String path) {
            String p = path.replace('\\', '/').replaceAll("/{2,}", "/").replaceFirst("^/+", "").replaceFirst("/+$", "");
            return p.toLowerCase(Locale.ROOT);
        }

        /** k=v&k=v, URL-decoded. */
        static void parseForm(String s, Map<String, String> into) {
            if (s.isEmpty()) return;
            for (String part : s.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                into.put(dec(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : dec(part.substring(eq + 1)));
            }
        }

        private static void parseMultipart(byte[] body, String type, Req r) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) return;
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;                                               // CRLF after the boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;                                   // CRLF before the next boundary
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = attr(head, "name"), filename = attr(head, "filename");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name != null) {
                    if (filename != null) r.files.put(name, new Part(filename, ct.find() ? ct.group(1).trim() : "", data));
                    else r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
