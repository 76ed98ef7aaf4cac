// Stand-in for the app's servers, which can't be had here: the HTTP and HTTPS hosts the request classes
// name (port 80 and 443 on 127.0.0.1, reached through -Djdk.net.hosts.file=stubs/server/hosts), the
// danmaku WebSocket on ws://chat.videoapp.example/chat/ (same port 80) and the MIOP chat/push TCP server.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    public static final int HTTP_PORT = 80, HTTPS_PORT = 443, MIOP_PORT = 1080;
    static final String[] TLS_HOSTS = {"api.videoapp.example", "app.vrvideo.example", "app.movies.example", "openapi.360.cn"};
    private static boolean started;
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** The copy of this class on the system class path: the one that serves, whatever loader (e.g. a Robolectric sandbox) calls. */
    private static final Class<?> HOME = home();

    private StubServer() {
    }

    private static Class<?> home() {
        try {
            return Class.forName(StubServer.class.getName(), false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StubServer.class;
        }
    }

    private static Object home(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : HOME.getMethods()) if (m.getName().equals(method)) return m.invoke(null, args);
            throw new NoSuchMethodException(method);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts every listener once; returns when they listen. Threads are daemons. */
    public static synchronized void start() {
        if (HOME != StubServer.class) {
            home("start");
            return;
        }
        if (started) return;
        try {
            Api.load(dataDir());
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            listen(new ServerSocket(HTTP_PORT, 100, lo), StubServer::serveHttp);
            listen(tls().getServerSocketFactory().createServerSocket(HTTPS_PORT, 100, lo), StubServer::serveHttp);
            listen(new ServerSocket(MIOP_PORT, 100, lo), StubServer::serveMiop);
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:" + HTTP_PORT + ", " + HTTPS_PORT + " (TLS), MIOP " + MIOP_PORT);
        Thread.currentThread().join();
    }

    // ---- hooks for tests ----

    /** Marks a user as having paid (VIP, every ticket and order) or not; billing answers unpaid otherwise. */
    public static void setPaid(String uid, boolean paid) {
        if (HOME != StubServer.class) home("setPaid", uid, paid);
        else if (paid) Api.PAID.add(uid); else Api.PAID.remove(uid);
    }

    /** The last SMS code sent to a phone number, as a phone would receive it. */
    public static String smsCode(String phone) {
        return HOME != StubServer.class ? (String) home("smsCode", phone) : Api.SMS.get(phone);
    }

    /** The text of the image captcha issued under the cookie imgcaptcha_key, or of the last one issued when key is null. */
    public static String captcha(String key) {
        if (HOME != StubServer.class) return (String) home("captcha", key);
        String k = key == null ? Api.lastCaptchaKey : key;
        return k == null ? null : Api.CAPTCHA.get(k);
    }

    /** Sends a push message body to every MIOP client bound as user@key (push: tokenM2@pushKey). */
    public static int push(String user, String body) {
        return HOME != StubServer.class ? (Integer) home("push", user, body) : Miop.send(user, body);
    }

    // ---- plumbing ----

    private static void listen(ServerSocket ss, Consumer<Socket> handler) {
        POOL.execute(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    POOL.execute(() -> {
                        try {
                            handler.accept(s);
                        } finally {
                            try { s.close(); } catch (IOException ignored) { }
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static File dataDir() {
        String prop = System.getProperty("stubs.server.data");
        if (prop != null) return new File(prop);
        List<File> roots = new ArrayList<>();
        roots.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            roots.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) { }
        for (File r : roots) {
            for (File f = r; f != null; f = f.getParentFile()) {
                File d = new File(f, "stubs/server/data");
                if (d.isDirectory()) return d;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubs.server.data");
    }

    /** A self-signed certificate for the HTTPS hosts, made once with the JDK's keytool, and trusted by this JVM. */
    private static SSLContext tls() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "stub-server-tls-" + Integer.toHexString(java.util.Arrays.hashCode(TLS_HOSTS)));
        File ks = new File(dir, "server.p12"), ts = new File(dir, "trust.p12");
        char[] pw = "changeit".toCharArray();
        if (!ts.isFile()) {
            // Made in a private directory, then renamed into place, so parallel JVMs don't trip over each other.
            File tmp = java.nio.file.Files.createTempDirectory("stub-server-tls").toFile(), tks = new File(tmp, ks.getName());
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : TLS_HOSTS) san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", tks.getPath(), "-storepass", "changeit",
                    "-keypass", "changeit").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(tks)) { k.load(in, pw); }
            KeyStore t = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
                t.load(in, pw);
            }
            KeyStore out = KeyStore.getInstance("PKCS12");
            out.load(null, pw);
            for (String a : java.util.Collections.list(t.aliases())) out.setCertificateEntry(a, t.getCertificate(a));
            out.setCertificateEntry("stub-server", k.getCertificate("stub"));
            try (OutputStream o = new FileOutputStream(new File(tmp, ts.getName()))) { out.store(o, pw); }
            if (!tmp.renameTo(dir)) {
                for (File f : tmp.listFiles()) f.delete();
                tmp.delete();
            }
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        // The client side of this JVM trusts the stand-in: the default trust store becomes the JDK's plus this certificate.
        System.setProperty("javax.net.ssl.trustStore", ts.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore t = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ts)) { t.load(in, pw); }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(t);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    // ---- HTTP ----

    /** One HTTP request: method, host (no port), path (no leading slash), parameters (query, then form body), headers in lower case. */
    static final class Req {
        String method, host, path, query = "";
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String p(String k) {
            List<String> v = params.get(k);
            if (v == null) return "";
            for (String s : v) if (!s.isEmpty()) return s;
            return "";
        }

        List<String> all(String k) {
            return params.getOrDefault(k, List.of());
        }

        void addForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** An answer: status, content type, body and extra headers. */
    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    static Req readRequest(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) return null;
        String[] parts = first.split(" ");
        Req r = new Req();
        r.method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int i = h.indexOf(':');
            if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
        }
        if (target.startsWith("http://") || target.startsWith("https://")) target = target.substring(target.indexOf('/', 8));
        int q = target.indexOf('?');
        r.path = (q < 0 ? target : target.substring(0, q)).replaceAll("^/+", "");
        if (q >= 0) r.query = target.substring(q + 1);
        r.host = r.headers.getOrDefault("host", "").replaceAll(":\\d+$", "").toLowerCase();
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(readN(in, n));
            line(in);
            r.body = b.toByteArray();
        } else if (r.headers.containsKey("content-length")) {
            r.body = readN(in, Integer.parseInt(r.headers.get("content-length")));
        }
        r.addForm(r.query);
        String ct = r.headers.getOrDefault("content-type", "");
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (ct.contains("multipart/")) {
            // Form fields of a multipart body (the avatar upload); the file part stays in body.
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("name=\"?([^\"\\s;]+)\"?\r\n\r\n([^\r]*)\r\n").matcher(new String(r.body, StandardCharsets.ISO_8859_1));
            while (m.find()) r.params.computeIfAbsent(m.group(1), x -> new ArrayList<>())
                    .add(new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        } else if (!text.startsWith("{") && !text.startsWith("[")) {
            r.addForm(text);
        }
        return r;
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new DataInputStream(in).readNBytes(n);
        return b;
    }

    private static void serveHttp(Socket s) {
        try {
            serveHttp(s, new BufferedInputStream(s.getInputStream()));
        } catch (IOException ignored) {
        }
    }

    private static void serveHttp(Socket s, InputStream in) {
        try {
            s.setSoTimeout(60000);
            OutputStream out = s.getOutputStream();
            Req r = readRequest(in);
            if (r == null) return;
            if ("websocket".equalsIgnoreCase(r.headers.get("upgrade"))) {
                Ws.serve(s, in, out, r);
                return;
            }
            Resp resp;
            try {
                resp = Api.handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                resp = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder h = new StringBuilder("HTTP/1.1 " + resp.status + (resp.status < 400 ? " OK" : " Error") + "\r\n");
            h.append("Content-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length)
                    .append("\r\nConnection: close\r\n");
            resp.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
            out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            // A film's file comes in parts over time, as over a network, so a download can be paused midway.
            for (int i = 0; !"HEAD".equals(r.method) && i < resp.body.length; i += 16384) {
                out.write(resp.body, i, Math.min(16384, resp.body.length - i));
                out.flush();
                if (resp.type.equals("video/mp4")) Thread.sleep(10);
            }
            out.flush();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    // ---- danmaku WebSocket (RFC 6455, server side) ----

    static final class Ws {
        final Socket socket;
        final OutputStream out;
        String room = "", uid;

        private Ws(Socket s, OutputStream out) {
            this.socket = s;
            this.out = out;
        }

        static void serve(Socket s, InputStream in, OutputStream out, Req r) throws IOException {
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                        (r.headers.getOrDefault("sec-websocket-key", "") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                                .getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            s.setSoTimeout(0);
            Ws ws = new Ws(s, out);
            DataInputStream d = new DataInputStream(in);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            try {
                while (true) {
                    int b0 = d.readUnsignedByte(), b1 = d.readUnsignedByte(), op = b0 & 15;
                    long len = b1 & 127;
                    if (len == 126) len = d.readUnsignedShort(); else if (len == 127) len = d.readLong();
                    byte[] mask = new byte[4];
                    if ((b1 & 128) != 0) d.readFully(mask);
                    byte[] data = new byte[(int) len];
                    d.readFully(data);
                    for (int i = 0; i < data.length; i++) data[i] ^= mask[i & 3];
                    if (op == 8) { ws.frame(8, data); break; }
                    if (op == 9) { ws.frame(10, data); continue; }
                    if (op == 10) continue;
                    msg.write(data);
                    if ((b0 & 128) != 0) {
                        Api.danmaku(ws, new String(msg.toByteArray(), StandardCharsets.UTF_8));
                        msg.reset();
                    }
                }
            } catch (IOException ignored) {
            } finally {
                Api.WS.remove(ws);
            }
        }

        synchronized boolean frame(int op, byte[] data) {
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(128 | op);
                if (data.length < 126) b.write(data.length);
                else if (data.length < 65536) { b.write(126); b.write(data.length >> 8); b.write(data.length & 255); }
                else { b.write(127); new DataOutputStream(b).writeLong(data.length); }
                b.write(data);
                out.write(b.toByteArray());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        boolean text(String t) {
            return frame(1, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- MIOP chat and push server (frame format of com.qihoo.miop) ----

    private static void serveMiop(Socket s) {
        Miop.serve(s);
    }

    static final class Miop {
        static final Map<Miop, String> BOUND = new ConcurrentHashMap<>();
        static long nextId = 1;
        final OutputStream out;
        short version = 5;

        private Miop(OutputStream out) {
            this.out = out;
        }

        static void serve(Socket s) {
            Miop m = null;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                in.mark(4);
                if (new String(in.readNBytes(4), StandardCharsets.ISO_8859_1).equals("GET ")) { // the chat link's HTTP side (chat info)
                    in.reset();
                    serveHttp(s, in);
                    return;
                }
                in.reset();
                m = new Miop(s.getOutputStream());
                while (true) {
                    // Client frames: short version, short op, short propLen, props "k:v\n…", [int dataLen, data].
                    m.version = in.readShort();
                    short op = in.readShort();
                    int pl = in.readShort();
                    Map<String, String> props = new LinkedHashMap<>();
                    for (String kv : new String(in.readNBytes(pl), StandardCharsets.UTF_8).split("\n")) {
                        int i = kv.indexOf(':');
                        if (i > 0) props.put(kv.substring(0, i), kv.substring(i + 1));
                    }
                    if (op == 2) { // BIND u=user@key: acknowledged with BINDACK
                        BOUND.put(m, props.getOrDefault("u", ""));
                        m.write(6, "r:0\nu:" + props.getOrDefault("u", ""), null);
                        Api.deliverChat(props.getOrDefault("u", ""));
                    } else if (op == 5) { // UNBIND
                        BOUND.remove(m);
                        m.write(7, "r:0", null);
                    }
                    // PING (0) and MSGACK (4) carry nothing to answer: a PONG without properties would run
                    // into the next frame in the client's parser.
                }
            } catch (IOException ignored) {
            } finally {
                if (m != null) BOUND.remove(m);
            }
        }

        /** Server frame: version, op, propLen, props, then for a MSG: int dataLen and items {long id, int appId, int len, body}. */
        synchronized boolean write(int op, String props, String body) {
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                byte[] p = props.getBytes(StandardCharsets.UTF_8);
                d.writeShort(version);
                d.writeShort(op);
                d.writeShort(p.length);
                d.write(p);
                if (body != null) {
                    byte[] bb = body.getBytes(StandardCharsets.UTF_8);
                    d.writeInt(bb.length + 16);
                    long id;
                    synchronized (Miop.class) { id = nextId++; }
                    d.writeLong(id);
                    d.writeInt(1);
                    d.writeInt(bb.length);
                    d.write(bb);
                }
                out.write(b.toByteArray());
                out.flush();
                Thread.sleep(20); // one frame per read on the client, whose parser can't split frames without data
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /** Sends a MSG to every connection bound as user (exactly, or user@anything when user has no '@'). */
        static int send(String user, String body) {
            int n = 0;
            for (Map.Entry<Miop, String> e : BOUND.entrySet()) {
                String u = e.getValue();
                if (u.equals(user) || (!user.contains("@") && u.startsWith(user + "@"))) {
                    if (e.getKey().write(3, "ack:" + System.nanoTime(), body)) n++;
                }
            }
            return n;
        }
    }
}
