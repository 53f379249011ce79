// Stand-in for the app's backend servers (neither can be had here), on this machine's loopback only:
// - the API over HTTPS with the key in stubs/backend/backend.p12, whose certificate is the one the app ships in
//   res/raw/cityforest (store password: res/raw/cityforest_key.txt); POST /v1/... form requests, answered by Api;
// - Aliyun OSS file storage over plain HTTP for the OSS SDK: PUT /<bucket>/<key> stores bytes, POST ...?x-oss-process
//   (image persist, "sys/saveas") copies them to the target key, GET reads them back (image-processing GETs get the
//   stored bytes unprocessed).
// Start: new BackendServer().start() returns the API base URL (https://127.0.0.1:PORT/); /v1/global/index names the
// OSS endpoint and bucket. Run from the repository root (the key store and the password file are read from there).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    static final String BUCKET = "local-bucket";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private HttpsServer api;
    private HttpServer oss;
    private ExecutorService pool;
    private Api state;

    /** Runs the servers until the process is stopped; the API port may be given as the first argument. */
    public static void main(String[] args) throws Exception {
        String url = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] API " + url);
    }

    /** Starts on free ports; returns the API base URL. */
    public String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        String ip = loopback.getHostAddress();
        pool = Executors.newFixedThreadPool(4);
        oss = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        oss.createContext("/", this::oss);
        oss.setExecutor(pool);
        api = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(tls()));
        api.createContext("/", this::api);
        api.setExecutor(pool);
        String base = "https://" + ip + ":" + api.getAddress().getPort() + "/";
        // A host name, not an address: for an IP endpoint the OSS SDK wants a Host header value the app never sets.
        state = new Api(base, "http://localhost:" + oss.getAddress().getPort(), BUCKET);
        oss.start();
        api.start();
        System.out.println("[backend] OSS " + state.endPoint + " bucket " + BUCKET);
        return base;
    }

    public synchronized void shutdown() {
        if (api != null) api.stop(0);
        if (oss != null) oss.stop(0);
        if (pool != null) pool.shutdownNow();
        api = null;
        oss = null;
    }

    /** For tests only: marks an order paid and applies what the payment would do. */
    public boolean markOrderPaidForTests(String tradeNo) {
        return state.markPaid(tradeNo);
    }

    /** For tests only: passes or rejects a submitted verification video, as a reviewer would. */
    public boolean reviewVerificationForTests(long uid, boolean pass, String remarks) {
        return state.review(uid, pass, remarks);
    }

    /** For tests only: an official broadcast on the appointment board, posted from an account. */
    public void postNoticeForTests(long uid, String content) {
        state.notice(uid, content);
    }

    /** For tests only: the SMS code last printed for a phone number. */
    public String smsCodeForTests(String mobile) {
        return state.smsCode(mobile);
    }

    /** For tests only: the bytes stored under an OSS object key, or null. */
    public byte[] objectForTests(String key) {
        return objects.get(key);
    }

    private static SSLContext tls() throws IOException {
        try {
            char[] password = new String(Files.readAllBytes(Paths.get("src/main/res/raw/cityforest_key.txt")), StandardCharsets.UTF_8)
                    .split("\r?\n")[0].toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/backend/backend.p12")) {
                store.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS key store: " + e, e);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!ex.getRequestMethod().equals("POST") || !path.startsWith("/v1/")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new HashMap<>();
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String reply = state.handle(path, form, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("uid"));
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void oss(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        String method = ex.getRequestMethod();
        byte[] body = read(ex.getRequestBody());
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects.get(key);
            if (data == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                send(ex, 200, types.getOrDefault(key, "application/octet-stream"), method.equals("HEAD") ? new byte[0] : data);
            }
            return;
        }
        if (!state.ossAllowed(ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            ossError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        if (method.equals("PUT")) {
            objects.put(key, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null) types.put(key, type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
        } else if (method.equals("POST") && ex.getRequestURI().getRawQuery() != null && ex.getRequestURI().getRawQuery().startsWith("x-oss-process")) {
            // Body: x-oss-process=<action>|sys/saveas,o_<base64 key>,b_<base64 bucket>
            String process = new String(body, StandardCharsets.UTF_8);
            int at = process.indexOf("saveas,o_");
            byte[] source = objects.get(key);
            if (source == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else if (at < 0) {
                ossError(ex, 400, "InvalidArgument", "missing sys/saveas");
            } else {
                String target = new String(base64(process.substring(at + 9).split(",")[0]), StandardCharsets.UTF_8);
                objects.put(target, source);
                types.put(target, types.getOrDefault(key, "image/jpeg"));
                send(ex, 200, "application/json", ("{\"fileSize\":" + source.length + ",\"object\":\"" + target + "\",\"status\":\"OK\"}").getBytes(StandardCharsets.UTF_8));
            }
        } else {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private static byte[] base64(String text) {
        String s = text.trim().replace('-', '+').replace('_', '/').replace("=", "");
        while (s.length() % 4 != 0) s += "=";
        return Base64.getMimeDecoder().decode(s);
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>local</RequestId><HostId>" + BUCKET + "</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("x-oss-request-id", "local");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
