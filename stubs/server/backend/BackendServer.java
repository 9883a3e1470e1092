/*
 * Stand-in for HomeMeal's backend (a replacement server, not the real one): a small HTTP server on
 * 127.0.0.1:80 that answers every endpoint the app calls with the envelope BaseResult reads
 * ({result, msg, data}), working on state seeded from the JSON files in stubs/server/data/, and serves a
 * plain placeholder image of one solid colour, picked by the path, for any other path. The hosts file
 * stubs/hosts points the app's hosts here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class BackendServer {
    /** One endpoint: takes the request's parameters, returns the whole answer (usually ok(..) or fail(..)), or an HTTP error status as an Integer. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static BackendServer running;

    /** the state every endpoint works on: the data files' top-level keys, loaded afresh by reset() */
    public final JSONObject db = new JSONObject();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** uploaded images by their path (served back at http://<image host>/<path>), emptied by reset() */
    public final Map<String, byte[]> images = new HashMap<>();
    /** the file parts of the multipart request being answered, by field name */
    private Map<String, byte[]> files = new TreeMap<>();
    private final File dataDir;
    private HttpServer http;

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        reset();
        // each part of the app adds its endpoints here
        CommonApi.register(this);
        LoginApi.register(this);
        MineApi.register(this);
        KitchenApi.register(this);
        SearchApi.register(this);
        HomeApi.register(this);
        CustomApi.register(this);
        OrderApi.register(this);
    }

    /** starts the server once per JVM on 127.0.0.1:80, or returns the one already running */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer(findDataDir());
            server.listen(80);
            running = server;
        }
        return running;
    }

    private static File findDataDir() {
        File dir = new File("stubs/server/data");
        return dir.isDirectory() ? dir : new File(System.getProperty("backend.data", "data"));
    }

    public synchronized void reset() {
        db.clear();
        images.clear();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null)
            return;
        for (File f : files) {
            try {
                db.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** registers an endpoint under its path after /api/, e.g. "User/Login", and returns the one it replaces */
    public Endpoint on(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    public void listen(int port) throws IOException {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            throw new IOException("port " + port + " is taken: is another backend replacement running?", e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        if (path.endsWith(".html")) { // the ad pages (HomeApi)
            byte[] page = HomeApi.adPage(this, path.substring(1)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        byte[] body;
        String type;
        if (path.startsWith("/api/")) {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> fileParts = new TreeMap<>();
            if (contentType.startsWith("multipart/form-data"))
                parseMultipart(in, contentType.substring(contentType.indexOf("boundary=") + 9), params, fileParts);
            else if (in.length > 0)
                params.putAll(parse(new String(in, StandardCharsets.UTF_8)));
            Endpoint endpoint = endpoints.get(path.substring(5));
            Object answer;
            if (endpoint == null) {
                answer = fail("no such endpoint: " + path);
            } else {
                try {
                    synchronized (this) {
                        files = fileParts;
                        answer = endpoint.handle(params);
                    }
                } catch (Exception e) {
                    answer = fail(String.valueOf(e));
                }
            }
            if (answer instanceof Integer) { // an HTTP error status, with no body
                ex.sendResponseHeaders((Integer) answer, -1);
                ex.close();
                return;
            }
            body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            synchronized (this) {
                body = images.get(path.substring(1));
            }
            type = body != null ? "image/jpeg" : "image/png";
            if (body == null)
                body = placeholder(path);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty())
            return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    /** a multipart/form-data body: its text fields go into params, its file parts into files */
    static void parseMultipart(byte[] in, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String body = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0)
                continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find())
                continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename="))
                files.put(name.group(1), bytes);
            else
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** the file parts of the multipart request being answered, by field name in order */
    public Map<String, byte[]> files() {
        return files;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** the envelope of a success; data is never null */
    public static JSONObject ok(Object data) {
        return envelope(true, "", data == null ? "" : data);
    }

    /** the envelope of a refusal: the clients skip an answer whose data is null, so data is "" */
    public static JSONObject fail(String msg) {
        return envelope(false, msg, "");
    }

    public static JSONObject envelope(boolean result, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    /** the table (a JSON array) under this key of the state, made empty when absent */
    public JSONArray table(String key) {
        JSONArray t = db.getJSONArray(key);
        if (t == null) {
            t = new JSONArray();
            db.put(key, t);
        }
        return t;
    }

    /** the first row whose value under key is this value (compared as text), or null */
    public static JSONObject find(List<?> rows, String key, Object value) {
        if (value == null)
            return null;
        for (Object o : rows)
            if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value)))
                return (JSONObject) o;
        return null;
    }

    /** the placeholder images' colours: each image path gets one, so that neighbouring pictures differ */
    static final int[] PLACEHOLDER_COLOURS = {0x90CAF9, 0xA5D6A7, 0xFFE082, 0xCE93D8, 0xFFAB91, 0x80CBC4};

    /** the 64x64 PNG of one solid colour, picked by the path, served for an image path */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, PLACEHOLDER_COLOURS[Math.floorMod(path.hashCode(), PLACEHOLDER_COLOURS.length)]);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend replacement listening on 127.0.0.1:80");
    }
}
