/*
 * Stand-in for the https side of the servers the app calls (the YD SDK hosts, the news api, the
 * liveness service, ...): part of the stand-in server (StandInServer). A proxy port that takes
 * CONNECT, answers "200 Connection established", then speaks TLS with a certificate the stand-in
 * made for itself (the JDK's keytool, a PKCS12 key store in a temp folder, the hosts below as its
 * names) and hands each request inside to the server's own routing by host and path. The JVM
 * reaches it through https.proxyHost / https.proxyPort and trusts the certificate through its
 * trust-store settings (see useAsProxy); no host or IP is named in the app's code.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class TlsFront {

    /** The https hosts the app's code names; the certificate carries each as a name. */
    static final String[] HOSTS = {
            "api.example", "feed.example", "api.newsfeed.example", "h5track.adserver.example",
            "nr.adserver.example", "www.adserver.example", "api.service.example", "api-host.example",
            "api.verify-service.example", "file.verify-service.example", "auth.example", "shop.example",
            "phone.rideshare.example", "localhost", "dualstack-arestapi.amap.com", "api.bikeapp.example",
            "apk.partner.example"};

    private static final char[] PASSWORD = "standin".toCharArray();
    private static File keyStore;
    private static File trustStore;

    private final StandInServer server;
    private final ServerSocket socket;
    private final SSLContext context;

    TlsFront(StandInServer server) throws IOException {
        this.server = server;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
            factory.init(keys, PASSWORD);
            readyJsse();
            context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(factory.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "standin-tls");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The JDK's TLS fills its tables of named curves once per JVM from the first provider that
     * describes EC parameters. Under Robolectric that is Conscrypt, which cannot describe some of
     * them, and the JDK's TLS then fails for good. Fill them while only the JDK's own providers are
     * installed.
     */
    static synchronized void readyJsse() throws Exception {
        Provider[] providers = Security.getProviders();
        Map<Integer, Provider> outside = new TreeMap<>();
        for (int i = 0; i < providers.length; i++) {
            ClassLoader loader = providers[i].getClass().getClassLoader();
            if (loader != null && loader != ClassLoader.getSystemClassLoader().getParent()) {
                outside.put(i + 1, providers[i]);
                Security.removeProvider(providers[i].getName());
            }
        }
        try {
            SSLContext jsse = SSLContext.getInstance("TLS", "SunJSSE");
            jsse.init(new KeyManager[0], new TrustManager[0], null);
            jsse.getSocketFactory().createSocket().close();
        } finally {
            for (Map.Entry<Integer, Provider> provider : outside.entrySet()) {
                Security.insertProviderAt(provider.getValue(), provider.getKey());
            }
        }
    }

    /** The key store with the stand-in's key and certificate, made once per JVM by keytool. */
    static synchronized File keyStore() throws IOException {
        if (keyStore != null) {
            return keyStore;
        }
        String shared = System.getProperty("standin.tls.keystore");
        if (shared != null && new File(shared).isFile()) {
            keyStore = new File(shared);
            return keyStore;
        }
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File file = new File(dir, "standin.p12");
        StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            names.append(",dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in server", "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        keyStore = file;
        System.setProperty("standin.tls.keystore", file.getPath());
        return file;
    }

    /** A trust store holding only the stand-in's certificate. */
    static synchronized File trustStore() throws IOException {
        if (trustStore != null) {
            return trustStore;
        }
        File file = new File(keyStore().getParentFile(), "trust.p12");
        if (file.isFile()) {
            trustStore = file;
            return file;
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keys.load(in, PASSWORD);
            }
            Certificate certificate = keys.getCertificate("standin");
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, PASSWORD);
            trusted.setCertificateEntry("standin", certificate);
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, PASSWORD);
            }
            trustStore = file;
            return file;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Points this JVM's https traffic at the front, trusting its certificate (see trust). */
    void useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        trust();
    }

    /**
     * Makes this JVM trust the stand-in's certificate: the trust-store settings (read by every
     * TrustManagerFactory initialised with no key store, OkHttp's among them, when its client is
     * built) and the default SSL context and socket factory of HttpsURLConnection. A client built
     * before this keeps the JVM's usual trust, so a run calls it before the app starts (the test
     * run's listener host.StandInTrust does); the server made later in the same JVM keeps the key.
     */
    public static synchronized void trust() {
        try {
            readyJsse();
            File store = trustStore();
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                trusted.load(in, PASSWORD);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            factory.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, factory.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "standin-tls-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One proxy connection: CONNECT host:port, then requests inside TLS until the client closes. */
    private void serve(Socket connection) {
        try (Socket raw = connection) {
            InputStream in = raw.getInputStream();
            String line = readLine(in);
            readHeaders(in);
            String[] parts = line == null ? new String[0] : line.split(" ");
            if (parts.length < 2 || !"CONNECT".equalsIgnoreCase(parts[0])) {
                raw.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String host = parts[1].replaceAll(":\\d+$", "");
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(raw, host, raw.getPort(), true);
            tls.setUseClientMode(false);
            try (SSLSocket open = tls) {
                InputStream secureIn = open.getInputStream();
                OutputStream secureOut = open.getOutputStream();
                while (exchange(host, secureIn, secureOut)) {
                    secureOut.flush();
                }
                secureOut.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads one request and writes its answer; false when the connection is to close. */
    private boolean exchange(String host, InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return false;
        }
        Map<String, String> headers = readHeaders(in);
        String[] parts = line.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        if (target.startsWith("http")) {
            target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
        }
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        String query = mark < 0 ? null : target.substring(mark + 1);
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            body = readChunked(in);
        } else {
            body = readFully(in, Integer.parseInt(headers.getOrDefault("Content-Length", "0").trim()));
        }
        String hostHeader = headers.get("Host");
        Object[] answer;
        try {
            answer = server.respond(hostHeader != null ? hostHeader : host, path, query,
                    String.valueOf(headers.get("Content-Type")), body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return false;
        }
        byte[] content = (byte[]) answer[1];
        boolean close = "close".equalsIgnoreCase(headers.get("Connection"));
        String head = "HTTP/1.1 200 OK\r\nContent-Type: " + answer[0] + "\r\nContent-Length: " + content.length
                + (close ? "\r\nConnection: close" : "") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equalsIgnoreCase(parts[0])) {
            out.write(content);
        }
        return !close;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String size; (size = readLine(in)) != null; ) {
            int length = Integer.parseInt(size.split(";")[0].trim().toLowerCase(Locale.US), 16);
            if (length == 0) {
                readHeaders(in);
                break;
            }
            body.write(readFully(in, length));
            readLine(in);
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int read = 0, n; read < length; read += n) {
            if ((n = in.read(data, read, length - read)) < 0) {
                throw new IOException("request body cut short");
            }
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
